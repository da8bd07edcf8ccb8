/*
 * Stand-in: a library internal that SortComparator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package k1;

public class y_2 {
    public y_2(Object... args) { }
    public static y_2 a;
    public y_2 b(Object first, Object second, java.util.Comparator order) { return this; }
    public int e() { return 0; }
}
