/*
 * Stand-in: a library internal that DialogSelectionListener, MultiCallback, PlayerActionRunnable name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.engine;

public class MediaPlayer {
    public MediaPlayer(Object... args) { }
    public static <R> R verifyApplicationThread(Object... args) { return null; }
    public Object playbackInfo;
    public static <R> R getPlaybackState(Object... args) { return null; }
    public Object audioFocusManager;
    public static <R> R updatePlayWhenReady(Object... args) { return null; }
    public static <R> R setPlaybackParameters(Object... args) { return null; }
    public static <R> R isCommandAvailable(Object... args) { return null; }
    public static <R> R getTrackSelectionParameters(Object... args) { return null; }
    public static <R> R setTrackSelectionParameters(Object... args) { return null; }
}
