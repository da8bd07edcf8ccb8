/*
 * Stand-in: a library internal that RendererFactory names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package subtitles;

public class TextRenderer extends player.Renderer {
    public TextRenderer(Object... args) { }
}
