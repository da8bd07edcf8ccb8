/*
 * Stand-in: a library internal that SortComparator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package m0;

public class o_2 {
    public o_2(Object... args) { }
    public int j;
    public boolean m;
    public boolean p;
    public Object n;
    public Integer s;
    public Integer r;
    public static int c(o_2 a, o_2 b) { return 0; }
}
