/*
 * Stand-in: a library internal that SortComparator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package m0;

public class p_2 {
    public p_2(Object... args) { }
    public static k1.V_2 j;
}
