/*
 * Stand-in: a library internal that SortComparator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package k1;

public class V_2 implements java.util.Comparator<Object> {
    public int compare(Object first, Object second) { return 0; }
    public V_2(Object... args) { }
    public V_2 a() { return this; }
}
