/*
 * Stand-in: a library internal that DialogSelectionListener, MultiCallback name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.selection;

public class SelectionParameters {
    public SelectionParameters(Object... args) { }
    public int maxVideoWidth;
    public int maxVideoHeight;
    public boolean allowVideoResolutionDowngrade;
}
