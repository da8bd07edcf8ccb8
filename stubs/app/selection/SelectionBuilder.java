/*
 * Stand-in: a library internal that DialogSelectionListener names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.selection;

public class SelectionBuilder {
    public SelectionBuilder(Object... args) { }
    public static <R> R setRendererDisabled(Object... args) { return null; }
    public static <R> R clearSelectionOverrides(Object... args) { return null; }
    public Object overrides;
}
