/*
 * Stand-in: a library internal that PlaybackStatsListener, PlayerEventListener name under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package Q;

public class I_2 {
    public I_2(Object... args) { }
    public Object i;
    public static <R> R a(Object... args) { return null; }
    public static <R> R getCause(Object... args) { return null; }
}
