/*
 * Stand-in: a library internal that PlaybackStatsListener, PlayerItemListener name under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package C0;

public interface b_2 {
    default <R> R j(Object... args) { return null; }
}
