/*
 * Stand-in: a library internal that CallbackAdapter names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package extractor;

public class TimeMapping {
    public TimeMapping(Object... args) { }
    public int sampleRate;
    public long totalSamples;
}
