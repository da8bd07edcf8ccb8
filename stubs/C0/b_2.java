/*
 * Stand-in: a library internal that PlaybackStatsListener, PlayerItemListener name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package C0;

public class b_2 {
    public b_2(Object... args) { }
    public static <R> R j(Object... args) { return null; }
}
