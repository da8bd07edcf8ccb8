/*
 * Feeds two player analytics callbacks into shared statistics: reported dropped frames are summed
 * into the activity's droppedFrames field, and each bitrate estimate overwrites
 * PlaybackStats.bandwidth. StatsUpdater displays both values, and the other callbacks are ignored.
 */
package app.callbacks;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import app.image.loader.PlaybackStats;

import com.symeno.player.player.PlayerActivity;

import j0.y_2;

/**
 * Recoge los fotogramas perdidos y la estimación de ancho de banda para las estadísticas.
 */
public final class PlaybackStatsListener implements AnalyticsListener {
    private final PlayerActivity activity;

    public PlaybackStatsListener(PlayerActivity activity) {
        this.activity = activity;
    }

    
    public final void a(VideoSize videoSize) {
    }

    
    public final void b(PlaybackException error) {
    }

    
    public final void c(X.g value) {
    }

    
    public final void d(int state) {
    }

    
    public final void e(AnalyticsListener.EventTime eventTime, y_2 load) {
    }

    
    @Override
    public final void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
        // Counts are added rather than replaced, so the total keeps growing across reports.
        // StatsUpdater shows it as lost frames.
        activity.droppedFrames += droppedFrames;
    }

    
    public final void g(y_2 load) {
    }

    
    public final void h(ExoPlayer player, C0.b_2 events) {
    }

    
    @Override
    public final void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int loadTimeMs, long bytesLoaded,
                                          long bitrateEstimate) {
        // Only the latest estimate is kept, and the stats panel shows "—" while it is zero or
        // less.
        PlaybackStats.bandwidth = bitrateEstimate;
    }
}
