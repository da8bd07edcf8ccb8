/*
 * Stand-in: a library internal that AitSectionParser names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package P0;

public class f_2 {
    public f_2(Object... args) { }
    public static <R> R t(Object... args) { return null; }
    public static <R> R i(Object... args) { return null; }
    public int f() { return 0; }
    public static <R> R l(Object... args) { return null; }
    public static <R> R q(Object... args) { return null; }
    public static <R> R u(Object... args) { return null; }
}
