/*
 * Stand-in: a library internal that MultiCallback names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.analytics;

public class AnalyticsSink {
    public AnalyticsSink(Object... args) { }
    public static <R> R deliver(Object... args) { return null; }
    public static <R> R attach(Object... args) { return null; }
}
