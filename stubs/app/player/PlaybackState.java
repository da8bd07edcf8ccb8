/*
 * Stand-in: a library internal that DispatchRunnable names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.player;

public class PlaybackState {
    public PlaybackState(Object... args) { }
    public static Object timeline;
    public static Object periodId;
    public static long requestedPositionUs;
    public Object periodId;
    public Object timeline;
}
