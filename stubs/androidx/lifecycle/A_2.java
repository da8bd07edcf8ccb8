/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package androidx.lifecycle;

public class A_2 {
    public A_2(Object... args) { }
    public boolean k;
    public Object l;
    public int j;
    public androidx.lifecycle.t_2 n;
    public int i;
}
