/*
 * Builds playback and load events and posts each one to every registered listener through that
 * listener's own handler. Each public method packs its arguments into a MediaLoad, passing both
 * times through Util.convertTime. It then wraps the MediaLoad in an event object that also holds
 * this dispatcher, and hands it to dispatch. The listener list, window index and target are fixed
 * at construction and shared with whoever supplied them.
 */
package player.source;

import app.browse.DispatchRunnable;
import app.callbacks.MultiCallback;

import media.EventTarget;
import media.ListenerEntry;
import media.LoadErrorEvent;
import media.LoadEvent;
import media.LoadInfo;
import media.MediaLoad;

import androidx.media3.common.C;

import format.TrackFormat;

import util.ListenerEvent;
import util.Util;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher {
  public final CopyOnWriteArrayList listeners;
  public final int windowIndex;
  public final EventTarget eventListener;

  public EventDispatcher(CopyOnWriteArrayList listeners, int windowIndex, EventTarget eventListener) {
    this.listeners = listeners;
    this.windowIndex = windowIndex;
    this.eventListener = eventListener;
  }

  /**
   * The loop runs over a snapshot of the CopyOnWriteArrayList, so listeners added or removed while
   * it runs do not break it. Each listener gets its own runnable built from the same event plus
   * that listener's callback, posted to that listener's handler.
   */
  public void dispatch(ListenerEvent event) {
    for (ListenerEntry listener : (CopyOnWriteArrayList<ListenerEntry>) this.listeners) {
      Object data = listener.callback;
      DispatchRunnable runnable = new DispatchRunnable(event, 15, data);
      Util.post(listener.handler, runnable);
    }
  }

  public void dispatchDownstreamFormatChanged(int trackType, TrackFormat periodId, int trackSelectionReason, Object trackSelectionData, long mediaTimeMs) {
    // Only a media time is given here, so the end-time slot gets the same fixed constant that
    // dispatchLoadError uses for its times.
    MediaLoad mediaLoad = new MediaLoad(1, trackType, periodId, trackSelectionReason, trackSelectionData, Util.convertTime(mediaTimeMs), C.TIME_UNSET);
    ListenerEvent event = new MultiCallback(this, 4, mediaLoad);
    dispatch(event);
  }

  public void dispatchLoadCompleted(LoadInfo loadInfo, int dataType, int trackType, TrackFormat periodId, int trackSelectionReason, Object trackSelectionData, long mediaStartMs, long mediaEndMs) {
    MediaLoad mediaLoad = new MediaLoad(dataType, trackType, periodId, trackSelectionReason, trackSelectionData, Util.convertTime(mediaStartMs), Util.convertTime(mediaEndMs));
    // The completed, started and canceled methods build identical MediaLoad objects; only the last
    // LoadEvent argument differs: 2 here, 1 for started and 0 for canceled.
    ListenerEvent event = new LoadEvent(this, loadInfo, mediaLoad, 2);
    dispatch(event);
  }

  public void dispatchLoadStarted(LoadInfo loadInfo, int dataType, int trackType, TrackFormat periodId, int trackSelectionReason, Object trackSelectionData, long mediaStartMs, long mediaEndMs) {
    MediaLoad mediaLoad = new MediaLoad(dataType, trackType, periodId, trackSelectionReason, trackSelectionData, Util.convertTime(mediaStartMs), Util.convertTime(mediaEndMs));
    ListenerEvent event = new LoadEvent(this, loadInfo, mediaLoad, 1);
    dispatch(event);
  }

  public void dispatchLoadErrorDetailed(LoadInfo loadInfo, int dataType, int trackType, TrackFormat periodId, int trackSelectionReason, Object trackSelectionData, long mediaStartMs, long mediaEndMs, IOException exception, boolean wasCanceled) {
    MediaLoad mediaLoad = new MediaLoad(dataType, trackType, periodId, trackSelectionReason, trackSelectionData, Util.convertTime(mediaStartMs), Util.convertTime(mediaEndMs));
    ListenerEvent event = new LoadErrorEvent(this, loadInfo, mediaLoad, exception, wasCanceled);
    dispatch(event);
  }

  public void dispatchLoadError(LoadInfo loadInfo, int dataType, IOException exception, boolean wasCanceled) {
    // Short form with no track details: the track type becomes -1, the format and selection data
    // become null, the selection reason becomes 0, and both times get the same constant.
    dispatchLoadErrorDetailed(loadInfo, dataType, -1, null, 0, null, C.TIME_UNSET, C.TIME_UNSET, exception, wasCanceled);
  }

  public void dispatchLoadCanceled(LoadInfo loadInfo, int dataType, int trackType, TrackFormat periodId, int trackSelectionReason, Object trackSelectionData, long mediaStartMs, long mediaEndMs) {
    MediaLoad mediaLoad = new MediaLoad(dataType, trackType, periodId, trackSelectionReason, trackSelectionData, Util.convertTime(mediaStartMs), Util.convertTime(mediaEndMs));
    ListenerEvent event = new LoadEvent(this, loadInfo, mediaLoad, 0);
    dispatch(event);
  }
}
