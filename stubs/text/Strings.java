/*
 * Stand-in: a library internal that ImageLoader names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package text;

public class Strings {
    public Strings(Object... args) { }
    public static <R> R concat(Object... args) { return null; }
}
