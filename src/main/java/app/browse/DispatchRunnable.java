/*
 * One Runnable type for many unrelated deferred actions, with caseIndex choosing the branch and
 * target and argument cast to what that branch expects. The branches cover a catalog search,
 * network-type updates, player state and message delivery, analytics events, a render-surface
 * swap, and callback delivery. Pairing a caseIndex with the wrong target type fails with
 * ClassCastException only when run() executes. Many branches just forward the argument to one
 * receiver; the player-update and surface branches hold most of the logic.
 */
package app.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.ui.PlayerView;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsHub;
import app.analytics.EventSnapshot;
import app.audio.AudioEventTask;
import app.audio.AudioRenderer;
import app.audio.AudioTrackConfig;
import app.audio.RendererEventDispatcher;
import app.compat.SerialExecutor;
import app.extractor.SeekMapping;
import app.fetch.FetchJob;
import app.input.CallbackAdapter;
import app.media.MediaTimeline;
import app.media.VideoDimensions;
import app.network.BandwidthEstimator;
import app.player.MediaPlayer;
import app.player.PlaybackFailure;
import app.player.PlaybackState;
import app.player.PlaybackUpdate;
import app.player.PlayerComponentListener;
import app.player.PlaylistTimeline;
import app.player.QueuedMessage;
import app.player.SourceHolder;
import app.player.VideoSizeEvent;
import app.playlist.PlaylistLoadException;
import app.profile.AsyncHandlers;
import app.profile.ProfileWriteTask;
import app.source.ProgressivePeriod;
import app.support.ListenerEvent;
import app.support.PlaybackSettings;
import app.text.FontRequestCallback;
import app.util.Diagnostics;
import app.util.NetworkTypeTracker;
import app.util.ValueSink;
import app.video.GlSurfaceHost;
import app.work.WorkController;
import app.work.WorkHost;
import app.work.WorkItem;
import app.work.WorkStep;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.PlaylistSource;
import com.symeno.player.data.DetailsCallback;
import com.symeno.player.data.SourceUpdater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class DispatchRunnable implements Runnable {
    /**
     * Indices 0 to 20 have their own branches, and any larger value falls to the font callback.
     */
    public final int caseIndex;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, int caseIndex, Object argument) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0: {
                SearchFragment searchFragment = (SearchFragment) this.target;
                Catalog catalog = RumbaApp.instance.loader.getCatalog();
                String query = (String) this.argument;
                // A missing catalog, or a query shorter than 2 characters after trimming, clears
                // the results instead of searching. For example, " a " trims to "a", length 1, so
                // the list is emptied.
                if (catalog == null || query.trim().length() < 2) {
                    searchFragment.resultsAdapter.setItems(new ArrayList<>());
                    return;
                } else {
                    // The pre-increment gives this search a new id and leaves the fragment's
                    // counter holding the newest request's id.
                    searchFragment.buscarExecutor.execute(new SearchTask(searchFragment, catalog, query, ++searchFragment.currentRequestId));
                    return;
                }
            }
            case 1: {
                int networkType = ((NetworkTypeTracker) this.target).currentNetworkType();
                ((BandwidthEstimator) this.argument).onNetworkTypeChanged(networkType);
                return;
            }
            case 2: {
                MediaPlayer mediaPlayer = (MediaPlayer) this.target;
                PlaybackUpdate update = (PlaybackUpdate) this.argument;
                // pendingAcks counts unacknowledged operations, and state is applied only when it
                // reaches zero. For example, 3 pending with an update acking 2 leaves 1, and
                // nothing is applied yet; the next update acking 1 brings it to 0 and applies its
                // state.
                int pending = mediaPlayer.pendingAcks - update.operationAcks;
                mediaPlayer.pendingAcks = pending;
                // The discontinuity is latched on the player, so it is not lost when it arrives in
                // an update that does not yet bring the count to zero.
                if (update.hasDiscontinuity) {
                    mediaPlayer.pendingDiscontinuityReason = update.discontinuityReason;
                    mediaPlayer.pendingDiscontinuity = true;
                }
                if (pending == 0) {
                    MediaTimeline timeline = ((PlaybackState) update.state).timeline;
                    // Going from a non-empty timeline to an empty one resets the masked window
                    // index to -1 and the position to 0.
                    if (!mediaPlayer.state.timeline.isEmpty() && timeline.isEmpty()) {
                        mediaPlayer.maskingWindowIndex = -1;
                        mediaPlayer.maskingPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // Requires one child timeline per source holder before assigning each
                        // holder its timeline by index.
                        Diagnostics.checkState(timelines.size() == mediaPlayer.sourceHolders.size());
                        int index = 0;
                        while (index < timelines.size()) {
                            ((SourceHolder) mediaPlayer.sourceHolders.get(index)).timeline = (MediaTimeline) timelines.get(index);
                            index++;
                        }
                    }
                    boolean discontinuity;
                    long positionUs;
                    if (mediaPlayer.pendingDiscontinuity) {
                        // A latched discontinuity is reported only if the period changed or the
                        // requested position differs from the recorded discontinuity start.
                        if (!((PlaybackState) update.state).periodId.equals(mediaPlayer.state.periodId)
                                || ((PlaybackState) update.state).requestedPositionUs != mediaPlayer.state.discontinuityStartUs) {
                            discontinuity = true;
                        } else {
                            discontinuity = false;
                        }
                        if (discontinuity) {
                            // Empty timelines and ad periods use the requested position as is.
                            // Otherwise the period's offset in its window is added: a request of
                            // 2,000,000 µs in a period starting 500,000 µs into the window gives
                            // 2,500,000.
                            if (timeline.isEmpty() || ((PlaybackState) update.state).periodId.isAd()) {
                                positionUs = ((PlaybackState) update.state).requestedPositionUs;
                            } else {
                                PlaybackState playbackState = (PlaybackState) update.state;
                                playbackState.timeline.getPeriodByUid(playbackState.periodId.periodUid, mediaPlayer.period);
                                positionUs = ((PlaybackState) update.state).requestedPositionUs + mediaPlayer.period.positionInWindowUs;
                            }
                        } else {
                            // The same sentinel value is used whenever no discontinuity is
                            // reported.
                            positionUs = C.TIME_UNSET;
                        }
                    } else {
                        positionUs = C.TIME_UNSET;
                        discontinuity = false;
                    }
                    // Clearing the latch before updateState means the next batch of updates starts
                    // without a stale discontinuity.
                    mediaPlayer.pendingDiscontinuity = false;
                    mediaPlayer.updateState((PlaybackState) update.state, 1, discontinuity, mediaPlayer.pendingDiscontinuityReason, positionUs, -1, false);
                    return;
                }
                return;
            }
            case 3: {
                QueuedMessage message = (QueuedMessage) this.argument;
                try {
                    // Solo espera a que el cerrojo del mensaje quede libre.
                    synchronized (message) {
                    }
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markProcessed(true);
                    }
                    return;
                } catch (PlaybackFailure e) {
                    Diagnostics.log("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            }
            case 4: {
                // Branches 4, 18 and 19 share one pattern. Each takes a fresh EventSnapshot from
                // the player's analytics hub and sends the argument, wrapped in an event object,
                // under that branch's event code.
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) this.target;
                AnalyticsHub analytics = dispatcher.listener.player.analytics;
                EventSnapshot eventTime = analytics.newEventSnapshot();
                analytics.sendEvent(eventTime, 1012, new AnalyticsEvent(eventTime, (String) this.argument, 27));
                return;
            }
            case 5: {
                AudioTrackConfig config = (AudioTrackConfig) this.argument;
                RendererEventDispatcher dispatcher = ((AudioRenderer) ((PlaybackSettings) this.target).owner).eventDispatcher;
                Handler handler = dispatcher.handler;
                // With no handler on the dispatcher, the audio config is dropped and no event is
                // posted.
                if (handler != null) {
                    handler.post(new AudioEventTask(dispatcher, config, 1));
                    return;
                }
                return;
            }
            case 6:
                ((PlayerView) this.target).setDefaultArtwork(new android.graphics.drawable.BitmapDrawable(((PlayerView) this.target).getResources(), (Bitmap) this.argument));
                return;
            case 7: {
                // Chooses how the main-looper handler is created based on the SDK level, 28 and
                // above versus below.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.create(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // nextInt(1000) yields 0 to 999, so the profile write runs between 5000 and 5999
                // ms later.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ProfileWriteTask((Context) this.argument, 0), nextInt + 5000);
                return;
            }
            case 8:
                ((DetailsCallback) this.target).onResult((ArrayList) this.argument, null);
                return;
            case 9:
                ((CallbackAdapter) this.target).onResult((PlaylistSource) this.argument, null);
                return;
            case 10: {
                PlaylistLoadException playlistLoadException = (PlaylistLoadException) this.argument;
                ((CallbackAdapter) this.target).onResult(null, playlistLoadException.failure);
                return;
            }
            case 11:
                SourceUpdater.update((SourceUpdater) this.target, (String) this.argument);
                return;
            case 12: {
                WorkController controller = ((WorkStep) this.target).controller;
                ((FetchJob) ((WorkHost) controller.host).registry.entries.get(((WorkItem) this.argument).key)).setDone(true);
                return;
            }
            case 13: {
                FetchJob fetchJob = (FetchJob) this.target;
                // pending is cleared first, so it is already false while load() runs.
                fetchJob.pending = false;
                fetchJob.load((Uri) this.argument);
                return;
            }
            case 14: {
                Runnable runnable = (Runnable) this.argument;
                SerialExecutor executor = (SerialExecutor) this.target;
                // scheduleNext runs in finally, so a task that throws still lets the serial
                // executor move on to the next one.
                try {
                    runnable.run();
                    return;
                } finally {
                    executor.scheduleNext();
                }
            }
            case 15:
                ((ValueSink) this.target).accept(this.argument);
                return;
            case 16:
                ((ProgressivePeriod) this.target).applySeekMap((SeekMapping) this.argument);
                return;
            case 17: {
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) this.target;
                MediaPlayer mediaPlayer = dispatcher.listener.player;
                VideoDimensions videoSize = (VideoDimensions) this.argument;
                // The size is stored before listeners are notified, so a listener reading
                // player.videoSize sees the new value.
                mediaPlayer.videoSize = videoSize;
                VideoSizeEvent sizeEvent = new VideoSizeEvent(videoSize);
                mediaPlayer.listeners.send(25, sizeEvent);
                return;
            }
            case 18: {
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) this.target;
                AnalyticsHub analytics = dispatcher.listener.player.analytics;
                EventSnapshot eventTime = analytics.newEventSnapshot();
                analytics.sendEvent(eventTime, 1030, new ListenerEvent(eventTime, (Exception) this.argument, 17));
                return;
            }
            case 19: {
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) this.target;
                AnalyticsHub analytics = dispatcher.listener.player.analytics;
                EventSnapshot eventTime = analytics.newEventSnapshot();
                analytics.sendEvent(eventTime, 1019, new ListenerEvent(eventTime, (String) this.argument, 24));
                return;
            }
            case 20: {
                GlSurfaceHost host = (GlSurfaceHost) this.target;
                // The old texture and surface are captured before being replaced, then released
                // only after every listener's player has been switched to the new surface.
                SurfaceTexture oldTexture = host.surfaceTexture;
                Surface oldSurface = host.surface;
                Surface surface = new Surface((SurfaceTexture) this.argument);
                host.surfaceTexture = (SurfaceTexture) this.argument;
                host.surface = surface;
                Iterator it = host.listeners.iterator();
                while (it.hasNext()) {
                    ((PlayerComponentListener) it.next()).player.setVideoSurface(surface);
                }
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            }
            default:
                ((FontRequestCallback) this.target).onFontLoaded((Typeface) this.argument);
                return;
        }
    }
}
