/*
 * Stand-in: a library internal that PlaybackStatsListener, PlayerEventListener name under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package Q;

public class e0_2 {
    public e0_2(Object... args) { }
}
