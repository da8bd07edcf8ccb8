/*
 * Stand-in: a library internal that DispatchRunnable, SectionAdapter name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.support;

public class PlaybackSettings {
    public PlaybackSettings(Object... args) { }
    public static Object owner;
}
