/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.recreate;

import android.os.Handler;

import java.lang.reflect.Method;

public class RestartCompat {
    public RestartCompat(Object... args) { }
    public static Class activityThreadClass;
    public static Method performRestart;
    public static Object stopMethod;
    public static Object legacyStopMethod;
    public static Handler mainHandler;
    public static java.lang.reflect.Field tokenField;
    public static java.lang.reflect.Field threadField;
}
