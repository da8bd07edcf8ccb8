/*
 * Stand-in: a library internal that MultiCallback, SearchHelpers name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.collect;

public class Lists {
    public Lists(Object... args) { }
    public static <R> R newBuilder(Object... args) { return null; }
    public static <R> R builder(Object... args) { return null; }
}
