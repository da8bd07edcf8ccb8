/*
 * Stand-in: a library internal that app/browse/DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what that file uses, so that it compiles.
 */
package app.player;

public class QueuedMessage {
    public int type;
    public Object payload;
    public Target target;

    public void markProcessed(boolean processed) { }

    public interface Target { void handleMessage(int type, Object payload) throws PlaybackFailure; }
}
