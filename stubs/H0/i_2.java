/*
 * Stand-in: a library internal that ParcelCreator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package H0;

public class i_2 {
    public i_2(Object... args) { }
}
