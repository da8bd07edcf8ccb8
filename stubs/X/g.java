/*
 * Stand-in: a library internal that PlaybackStatsListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package X;

public class g {
    public g(Object... args) { }
}
