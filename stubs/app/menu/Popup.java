/*
 * Stand-in: a library internal that ClickDispatcher, DispatchRunnable name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.menu;

public class Popup {
    public Popup(Object... args) { }
    public android.app.Dialog dialog;
    public static <R> R refresh(Object... args) { return null; }
    public static <R> R choose(Object... args) { return null; }
}
