/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.recreate;

public class RecreateCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
    public void onActivityCreated(android.app.Activity a, android.os.Bundle b) { }
    public void onActivityStarted(android.app.Activity a) { }
    public void onActivityResumed(android.app.Activity a) { }
    public void onActivityPaused(android.app.Activity a) { }
    public void onActivityStopped(android.app.Activity a) { }
    public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) { }
    public void onActivityDestroyed(android.app.Activity a) { }
    public RecreateCallbacks(Object... args) { }
}
