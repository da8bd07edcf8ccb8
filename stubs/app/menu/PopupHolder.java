/*
 * Stand-in: a library internal that ClickDispatcher names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.menu;

import app.menu.Popup;

public class PopupHolder {
    public PopupHolder(Object... args) { }
    public int selected;
    public Popup menu;
    public Object[] options;
}
