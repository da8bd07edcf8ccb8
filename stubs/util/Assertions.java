/*
 * Stand-in: a library internal that RendererFactory names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package util;

public class Assertions {
    public Assertions(Object... args) { }
    public static <R> R checkState(Object... args) { return null; }
}
