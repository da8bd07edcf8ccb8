/*
 * Stand-in: a library internal that HomeFragment names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.playback;

public class PlaybackSettings {
    public PlaybackSettings(Object... args) { }
}
