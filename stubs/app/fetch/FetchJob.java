/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.fetch;

public class FetchJob {
    public FetchJob(Object... args) { }
    public static <R> R setDone(Object... args) { return null; }
    public Object pending;
    public static <R> R load(Object... args) { return null; }
}
