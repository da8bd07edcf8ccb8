/*
 * Builds what the player loads: the request headers of an item on the shared HTTP factory, the
 * media source for an item, and the one bandwidth meter that all sessions share.
 */
package playback;

import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import app.callbacks.MediaSourceHelper;

import com.symeno.player.core.model.MediaItem;

public final class MediaSources {
    public static DefaultBandwidthMeter bandwidthMeter;
    /** The newest player's source factory, with its retry policy; createSource loads through it. */
    public static DefaultMediaSourceFactory sourceFactory;

    private MediaSources() { }

    public static void applyHeaders(DefaultHttpDataSource.Factory factory, MediaItem item) {
        factory.setDefaultRequestProperties(item.headers());
    }

    public static MediaSource createSource(MediaItem item, boolean alternate) {
        return sourceFactory.createMediaSource(MediaSourceHelper.buildMediaSource(item, alternate));
    }
}
