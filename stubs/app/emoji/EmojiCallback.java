/*
 * Stand-in: the callback of a library's emoji font loader, which an unreached branch of
 * app/callbacks/DispatchRunnable names; no job of the app runs through it.
 */
package app.emoji;

public class EmojiCallback {
    public void I(Object metadata) { }

    public void H(Throwable error) { }
}
