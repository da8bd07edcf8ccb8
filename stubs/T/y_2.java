/*
 * Stand-in: a library internal that PlayerItemListener, SlowMotionSegment, StatsUpdater name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package T;

public class y_2 {
    public y_2(Object... args) { }
    public static int a;
    public static <R> R C(Object... args) { return null; }
}
