/*
 * Stand-in: a library internal that SortComparator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package a1;

public class F_2 {
    public F_2(Object... args) { }
    public int a;
    public int b;
    public String c;
    public String d;
}
