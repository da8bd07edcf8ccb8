/*
 * Stand-in: a library internal that PlayerDeferredAction names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package X;

public class z_2 {
    public z_2(Object... args) { }
    public Impl i;
    public static class Impl { public void V(int command, int reason, boolean playWhenReady) { } public boolean A() { return false; } }
}
