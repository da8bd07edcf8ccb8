/*
 * Stand-in: a library internal that ParcelCreator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package E0;

public class b_2 {
    public b_2(Object... args) { }
}
