/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package androidx.lifecycle;

public class t_2 {
    public t_2(Object... args) { }
    public static <R> R d(Object... args) { return null; }
}
