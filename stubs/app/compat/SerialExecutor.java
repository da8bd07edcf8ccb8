/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.compat;

public class SerialExecutor {
    public SerialExecutor(Object... args) { }
    public static <R> R scheduleNext(Object... args) { return null; }
}
