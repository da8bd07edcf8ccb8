/*
 * Stand-in: a library internal that MenuClickListener names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.compat;

public class DialogBuilder {
    public DialogBuilder(Object... args) { }
    public static <R> R setTitle(Object... args) { return null; }
    public static <R> R show(Object... args) { return null; }
    public static <R> R setSingleChoiceItems(Object... args) { return null; }
}
