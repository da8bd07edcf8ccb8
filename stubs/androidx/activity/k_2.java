/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package androidx.activity;

public class k_2 {
    public Runnable j;
}
