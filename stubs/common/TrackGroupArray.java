/*
 * Stand-in: a library internal that CallbackAdapter names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package common;

public class TrackGroupArray {
    public TrackGroupArray(Object... args) { }
    public int length;
}
