/*
 * Stand-in: a library internal that CallbackAdapter, RendererFactory name under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package common;

public class Format {
    public Format(Object... args) { }
    public String sampleMimeType;
    public int channelCount;
    public int sampleRate;
}
