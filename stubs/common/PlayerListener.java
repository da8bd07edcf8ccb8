/*
 * Stand-in: a library internal that CallbackAdapter names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package common;

public class PlayerListener {
    public PlayerListener(Object... args) { }
    public static <R> R onVideoSize(Object... args) { return null; }
    public static <R> R onPlaybackInfo(Object... args) { return null; }
    public static <R> R onCues(Object... args) { return null; }
    public static <R> R onTracksChanged(Object... args) { return null; }
    public static <R> R onCueList(Object... args) { return null; }
}
