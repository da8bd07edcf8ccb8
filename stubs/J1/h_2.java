/*
 * Stand-in: a library internal that AitSectionParser names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package J1;

public class h_2 {
    public h_2(Object... args) { }
}
