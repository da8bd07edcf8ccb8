/*
 * Stand-in: a library internal that CallbackAdapter names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package samples;

public class SampleTracker {
    public SampleTracker(Object... args) { }
    public java.util.List<Object> samples;
    public long endTimeUs;
    public static <R> R emit(Object... args) { return null; }
}
