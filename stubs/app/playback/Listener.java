/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.playback;

public class Listener {
    public Listener(Object... args) { }
    public Target target;
    public static class Target { public void setSurface(Object surface) { } }
}
