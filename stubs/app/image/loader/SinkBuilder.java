/*
 * Stand-in: a library internal that RendererFactory names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.image.loader;

public class SinkBuilder {
    public SinkBuilder(Object... args) { }
    public boolean built;
    public Object processorChain;
    public Object offloadSupport;
}
