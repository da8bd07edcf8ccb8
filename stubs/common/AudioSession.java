/*
 * Stand-in: a library internal that RendererFactory names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package common;

public class AudioSession {
    public AudioSession(Object... args) { }
    public Platform getPlatformAttributes() { return new Platform(); }
    public static class Platform { public android.media.AudioAttributes attributes; }
}
