/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package androidx.fragment.app;

public class q_2 extends androidx.fragment.app.P_2 {
    public q_2(Object... args) { }
    public q_2 X;
    public android.os.Bundle l;
}
