/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package androidx.fragment.app;

public class H_2 {
    public H_2(Object... args) { }
    public static java.util.List<Object> n;
}
