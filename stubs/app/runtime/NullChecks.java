/*
 * Stand-in: a library internal that SearchHelpers names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.runtime;

public class NullChecks {
    public NullChecks(Object... args) { }
    public static <R> R trimStackTrace(Object... args) { return null; }
}
