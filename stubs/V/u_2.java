/*
 * Stand-in: a library internal that PlayerEventListener names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package V;

public class u_2 {
    public u_2(Object... args) { }
    public Object l;
}
