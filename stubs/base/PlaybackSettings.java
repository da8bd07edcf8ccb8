/*
 * Stand-in: a library internal that EbmlReader names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package base;

public class PlaybackSettings {
    public PlaybackSettings(Object... args) { }
}
