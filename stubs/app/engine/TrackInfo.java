/*
 * Stand-in: a library internal that DialogSelectionListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.engine;

public class TrackInfo {
    public TrackInfo(Object... args) { }
    public Object player;
    public int rendererIndex;
}
