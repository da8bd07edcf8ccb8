/*
 * Stand-in: a library internal that RendererFactory names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package image;

public class ImageDecoders {
    public ImageDecoders(Object... args) { }
    public static ImageDecoders DEFAULT;
}
