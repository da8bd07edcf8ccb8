/*
 * Stand-in: a library internal that ParcelCreator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package F0;

public class c {
    public c(Object... args) { }
}
