/*
 * Stand-in: a library internal that ParcelCreator, PlayerItemListener, SortComparator name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package Q;

public class o_2 {
    public o_2(Object... args) { }
    public static <R> R c(Object... args) { return null; }
    public Object m;
    public Object p;
    public Object n;
    public Object r;
    public Object s;
    public int v;
    public o_2 B;
    public int j;
}
