/*
 * Stand-in: a library internal that SortComparator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package n0;

public class r_2 {
    public r_2(Object... args) { }
    public int a;
    public float c;
}
