/*
 * Stand-in: a library internal that RendererFactory names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package audio;

public class AudioProcessor {
    public AudioProcessor(Object... args) { }
    public static java.nio.ByteBuffer EMPTY_BUFFER;
}
