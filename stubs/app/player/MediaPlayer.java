/*
 * Stand-in: a library internal that app/browse/DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what that file uses, so that it compiles.
 */
package app.player;

public class MediaPlayer {
    public int pendingAcks;
    public int pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public PlaybackState state;
    public int maskingWindowIndex;
    public long maskingPositionMs;
    public java.util.List<Object> sourceHolders;
    public Period period;
    public Object videoSize;
    public Listeners listeners;
    public app.analytics.AnalyticsHub analytics;

    public void updateState(PlaybackState state, int reason, boolean discontinuity, int discontinuityReason,
                            long positionUs, int mediaItemTransition, boolean repeat) { }

    public app.tracks.TrackParameters getTrackParameters() { return null; }

    public void setTrackParameters(Object parameters) { }

    public void setVideoSurface(android.view.Surface surface) { }

    public static class Period { public long positionInWindowUs; }

    public static class Listeners { public void send(int event, Object value) { } }
}
