/*
 * Stand-in: a library internal that CallbackAdapter, RendererFactory name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package player;

public class RendererListener {
    public RendererListener(Object... args) { }
    public Owner owner;
    public static class Owner { public Object videoSize; }
}
