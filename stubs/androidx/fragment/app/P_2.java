/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package androidx.fragment.app;

public class P_2 {
    public P_2(Object... args) { }
    public Registry m;
    public static class Registry { public void b(android.os.Bundle state) { } }
}
