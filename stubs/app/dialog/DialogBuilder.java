/*
 * Stand-in: a library internal that DialogSelectionListener, PlayerActionRunnable, ViewActionListener name under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.dialog;

import app.dialog.DialogParams;

public class DialogBuilder {
    public DialogBuilder(Object... args) { }
    public static <R> R setTitle(Object... args) { return null; }
    public static <R> R setSingleChoiceItems(Object... args) { return null; }
    public static <R> R show(Object... args) { return null; }
    public DialogParams params;
    public static <R> R setPositiveButton(Object... args) { return null; }
    public static <R> R setNegativeButton(Object... args) { return null; }
}
