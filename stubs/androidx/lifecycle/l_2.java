/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package androidx.lifecycle;

public class l_2 {
    public l_2(Object... args) { }
    public static l_2 ON_PAUSE;
    public static l_2 ON_STOP;
}
