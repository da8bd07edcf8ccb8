/*
 * Stand-in: a library internal that DialogSelectionListener, PlayerActionRunnable, ViewActionListener name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.dialog;

public class DialogParams {
    public DialogParams(Object... args) { }
    public Object items;
    public Object itemsListener;
    public Object message;
    public Object cancelable;
}
