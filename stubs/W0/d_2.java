/*
 * Stand-in: a library internal that SortComparator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package W0;

public class d_2 {
    public d_2(Object... args) { }
    public int b;
}
