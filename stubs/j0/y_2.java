/*
 * Stand-in: a library internal that PlaybackStatsListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package j0;

public class y_2 {
    public y_2(Object... args) { }
}
