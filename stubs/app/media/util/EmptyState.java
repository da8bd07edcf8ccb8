/*
 * Stand-in: a library internal that LibraryFragment names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.media.util;

public class EmptyState {
    public EmptyState(Object... args) { }
    public static <R> R show(Object... args) { return null; }
    public Object view;
}
