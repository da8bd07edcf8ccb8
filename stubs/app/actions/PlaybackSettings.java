/*
 * Stand-in: a library internal that LibraryFragment names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.actions;

public class PlaybackSettings {
    public PlaybackSettings(Object... args) { }
}
