/*
 * Stand-in: a library internal that CallbackAdapter, RendererFactory name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package compat;

public class ProcessorChain {
    public ProcessorChain(Object... args) { }
    public static Object content;
    public static ProcessorChain SHARED;
    public Object processors;
    public Object tail;
}
