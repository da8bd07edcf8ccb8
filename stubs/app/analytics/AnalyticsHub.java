/*
 * Stand-in: a library internal that DispatchRunnable, MultiCallback name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.analytics;

public class AnalyticsHub {
    public AnalyticsHub(Object... args) { }
    public static <R> R newEventSnapshot(Object... args) { return null; }
    public static <R> R sendEvent(Object... args) { return null; }
    public static Object sessionId;
}
