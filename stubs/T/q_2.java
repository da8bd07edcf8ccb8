/*
 * Stand-in: a library internal that AitSectionParser names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package T;

public class q_2 {
    public q_2(Object... args) { }
    public static <R> R o(Object... args) { return null; }
    public static <R> R n(Object... args) { return null; }
    public byte[] a;
    public int b;
    public int c;
}
