/*
 * Stand-in: a library internal that MultiCallback names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.util;

public interface HandlerSink extends util.ListenerEvent {
}
