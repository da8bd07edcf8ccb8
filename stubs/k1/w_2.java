/*
 * Stand-in: a library internal that SortComparator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package k1;

public class w_2 {
    public w_2(Object... args) { }
    public static w_2 f(int start) { return new w_2(); }
    public w_2 a(int first, int second) { return this; }
    public w_2 b(Object first, Object second, java.util.Comparator order) { return this; }
    public int e() { return 0; }
}
