/*
 * Stand-in: a library internal that DispatchRunnable names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.player;

public class PlaybackUpdate {
    public PlaybackUpdate(Object... args) { }
    public Object operationAcks;
    public boolean hasDiscontinuity;
    public Object discontinuityReason;
    public int state;
}
