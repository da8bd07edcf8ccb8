/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.concurrent;

public class Latch {
    public Latch(Object... args) { }
    public Object lock;
    public boolean done;
    public static <R> R fail(Object... args) { return null; }
    public static <R> R complete(Object... args) { return null; }
    public long count;
}
