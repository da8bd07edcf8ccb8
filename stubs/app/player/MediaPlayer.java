/*
 * Stand-in: a library internal that DispatchRunnable, MenuClickListener name under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.player;

public class MediaPlayer {
    public MediaPlayer(Object... args) { }
    public Object pendingAcks;
    public Object pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public int state;
    public Object maskingWindowIndex;
    public long maskingPositionMs;
    public Object sourceHolders;
    public Object period;
    public Object videoSize;
    public Object listeners;
    public static <R> R getTrackParameters(Object... args) { return null; }
}
