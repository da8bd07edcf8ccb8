/*
 * Stand-in: a library internal that PlayerActivity names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package playback;

public class DismissClickAction {
    public DismissClickAction(Object... args) { }
}
