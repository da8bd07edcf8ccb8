/*
 * Stand-in: a library internal that PlayerDeferredAction names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package X;


public class e_2 {
    public e_2(Object... args) { }
    public static <R> R b(Object... args) { return null; }
    public z_2 c;
    public Attributes d;
    public static class Attributes { public int a; }
    public static <R> R a(Object... args) { return null; }
}
