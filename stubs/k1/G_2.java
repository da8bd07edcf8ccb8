/*
 * Stand-in: a library internal that ParcelCreator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package k1;

public class G_2 {
    public G_2(Object... args) { }
    public static <R> R j(Object... args) { return null; }
}
