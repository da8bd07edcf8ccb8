/*
 * Stand-in: a library internal that PlayerEventListener names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package Q;

public class F_2 {
    public F_2(Object... args) { }
}
