/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.audio;

public class AudioEventTask implements Runnable {
    public void run() { }
    public AudioEventTask(Object... args) { }
}
