/*
 * Stand-in: a library internal that EventDispatcher, MediaSourceProvider name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package format;

public class TrackFormat {
    public TrackFormat(Object... args) { }
}
