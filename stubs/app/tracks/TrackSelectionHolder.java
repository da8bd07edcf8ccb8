/*
 * Stand-in: a library internal that DialogSelectionListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.tracks;

import app.engine.TrackInfo;

public class TrackSelectionHolder {
    public TrackSelectionHolder(Object... args) { }
    public TrackInfo info;
}
