/*
 * Declares the contract for a provider that is prepared with a Looper and a PlayerHandle, then
 * unprepared and released. It also builds MediaPeriod and PlaybackSettings objects for a
 * TrackFormat.
 */
package player.source;

import androidx.media3.exoplayer.source.MediaPeriod;
import app.http.StubProvider;

import playback.PlaybackSettings;

import format.TrackFormat;

import session.PlayerHandle;

import android.os.Looper;

public interface MediaSourceProvider {

  /**
   * Interface fields are implicitly public static final, so every user shares this one instance.
   */
  StubProvider NO_OP_SESSIONS = new StubProvider(24);

  void release();

  PlaybackSettings acquireDrmSession(EventDispatcher eventDispatcher, TrackFormat periodId);

  void prepare(Looper player, PlayerHandle mediaTransferListener);

  void unprepare();

  int getCryptoType(TrackFormat periodId);

  MediaPeriod createMediaPeriod(EventDispatcher eventDispatcher, TrackFormat allocator);
}
