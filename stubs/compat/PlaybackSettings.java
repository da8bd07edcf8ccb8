/*
 * Stand-in: a library internal that CallbackAdapter, ContentInputConnectionCompat name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package compat;

public class PlaybackSettings extends compat.SettingsBuilder {
    public PlaybackSettings(Object... args) { }
    public Object payload;
}
