/*
 * Stand-in: a library internal that EventDispatcher names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package media;

public class EventTarget {
    public EventTarget(Object... args) { }
}
