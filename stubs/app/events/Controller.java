/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.events;

public class Controller {
    public Controller(Object... args) { }
    public static <R> R snapshot(Object... args) { return null; }
    public static <R> R post(Object... args) { return null; }
    public Notifier notifier;
    public static class Notifier { public void flush() { } }
}
