/*
 * Stand-in: a library internal that app/browse/DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what that file uses, so that it compiles.
 */
package app.player;

public class PlaybackState {
    public app.media.MediaTimeline timeline;
    public PeriodId periodId;
    public long requestedPositionUs;
    public long discontinuityStartUs;

    public static class PeriodId {
        public Object periodUid;

        public boolean isAd() { return false; }
    }
}
