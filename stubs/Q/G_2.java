/*
 * Stand-in: a library internal that PlayerItemListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package Q;

public class G_2 {
    public G_2(Object... args) { }
    public static <R> R i(Object... args) { return null; }
}
