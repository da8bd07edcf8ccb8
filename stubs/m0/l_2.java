/*
 * Stand-in: a library internal that SortComparator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package m0;

public class l_2 {
    public l_2(Object... args) { }
    public int c(Object other) { return 0; }
}
