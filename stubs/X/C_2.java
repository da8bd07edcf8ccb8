/*
 * Stand-in: a library internal that PlaybackStatsListener, PlayerEventListener, StatsUpdater name under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package X;

public class C_2 {
    public C_2(Object... args) { }
    public static <R> R t(Object... args) { return null; }
    public static <R> R Y(Object... args) { return null; }
    public C_2 B;
    public static <R> R B(Object... args) { return null; }
    public static <R> R V(Object... args) { return null; }
    public C_2 P;
    public C_2 Q_3;
    public Object i0;
    public static <R> R A(Object... args) { return null; }
    public static <R> R h(Object... args) { return null; }
    public static <R> R c(Object... args) { return null; }
}
