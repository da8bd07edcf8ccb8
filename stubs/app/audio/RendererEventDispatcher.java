/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.audio;

public class RendererEventDispatcher {
    public RendererEventDispatcher(Object... args) { }
    public Listener listener;
    public static class Listener { public app.player.MediaPlayer player; }
    public android.os.Handler handler;
}
