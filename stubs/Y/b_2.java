/*
 * Stand-in: a library internal that PlaybackStatsListener names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package Y;

public interface b_2 {
}
