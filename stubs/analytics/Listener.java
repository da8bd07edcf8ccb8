/*
 * Stand-in: a library internal that CallbackAdapter names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package analytics;

public class Listener {
    public Listener(Object... args) { }
    public static <R> R onMetadata(Object... args) { return null; }
    public static <R> R onFrame(Object... args) { return null; }
    public static <R> R onChunk(Object... args) { return null; }
}
