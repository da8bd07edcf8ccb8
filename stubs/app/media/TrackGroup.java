/*
 * Stand-in: a library internal that DialogSelectionListener, MultiCallback name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.media;

public class TrackGroup {
    public TrackGroup(Object... args) { }
    public int length;
    public app.media.MediaFormat[] formats;
}
