/*
 * Stand-in: a library internal that PlayerActivity names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package playback;

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

public class MediaSources {
    public MediaSources(Object... args) { }
    public static <R> R applyHeaders(Object... args) { return null; }
    public static <R> R createSource(Object... args) { return null; }
    public static DefaultBandwidthMeter bandwidthMeter;
}
