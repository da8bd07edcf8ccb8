/*
 * Stand-in: a library internal that CategoryFragment names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.media.util;

public class StatusPanel {
    public StatusPanel(Object... args) { }
    public static <R> R showLoading(Object... args) { return null; }
    public Object panel;
}
