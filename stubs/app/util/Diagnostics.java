/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.util;

public class Diagnostics {
    public Diagnostics(Object... args) { }
    public static <R> R log(Object... args) { return null; }
    public static void checkState(boolean state) { }
}
