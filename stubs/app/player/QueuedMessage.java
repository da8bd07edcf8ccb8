/*
 * Stand-in: a library internal that DispatchRunnable names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.player;

public class QueuedMessage {
    public QueuedMessage(Object... args) { }
    public int type;
    public Object payload;
    public Object target;
    public static <R> R markProcessed(Object... args) { return null; }
}
