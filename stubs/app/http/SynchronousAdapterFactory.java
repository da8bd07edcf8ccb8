/*
 * Stand-in: a library internal that PlayerItemListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.http;

public class SynchronousAdapterFactory {
    public SynchronousAdapterFactory(Object... args) { }
    public static <R> R j(Object... args) { return null; }
}
