/*
 * Stand-in: a library internal that MediaSourceProvider names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package playback;

public class PlaybackSettings {
    public PlaybackSettings(Object... args) { }
}
