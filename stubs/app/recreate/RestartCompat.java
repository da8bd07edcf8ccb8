/*
 * Stand-in: a library internal that DispatchRunnable names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.recreate;

public class RestartCompat {
    public RestartCompat(Object... args) { }
    public static Object activityThreadClass;
    public static Object performRestart;
    public static Object stopMethod;
    public static Object legacyStopMethod;
    public static Object tokenField;
    public static Object threadField;
    public static Object mainHandler;
}
