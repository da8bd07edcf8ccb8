/*
 * Stand-in: a library internal that MultiCallback, SearchHelpers name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.collect;

public class ListBuilder {
    public ListBuilder(Object... args) { }
    public static <R> R build(Object... args) { return null; }
    public static <R> R add(Object... args) { return null; }
}
