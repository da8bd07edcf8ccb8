/*
 * Stand-in: a library internal that SortComparator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package b0;

public interface b_2 {
    int c = 0;
    String b = null;
}
