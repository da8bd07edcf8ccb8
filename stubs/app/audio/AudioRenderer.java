/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.audio;

import app.audio.RendererEventDispatcher;

public class AudioRenderer {
    public AudioRenderer(Object... args) { }
    public static RendererEventDispatcher eventDispatcher;
}
