/*
 * Stand-in: a library internal that CallbackAdapter, EventDispatcher, RendererFactory name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package util;

public class Util {
    public Util(Object... args) { }
    public static <R> R channelMaskFor(Object... args) { return null; }
    public static <R> R convertTime(Object... args) { return null; }
    public static <R> R post(Object... args) { return null; }
    public static long constrain(long value, long min, long max) { return Math.max(min, Math.min(max, value)); }
}
