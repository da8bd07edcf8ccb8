/*
 * Stand-in: a library internal that ActivityActionRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package r;

public abstract class a_2 implements android.app.Application.ActivityLifecycleCallbacks {
    public a_2(Object... args) { }
    public Object a;
}
