/*
 * Stand-in: a library internal that RendererFactory names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package audio;

public class AudioFormatInfo {
    public AudioFormatInfo(Object... args) { }
    public static AudioFormatInfo NOT_SET;
}
