/*
 * Stand-in: a library internal that DispatchRunnable names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.media;

public class MediaTimeline {
    public MediaTimeline(Object... args) { }
    public static <R> R isEmpty(Object... args) { return null; }
}
