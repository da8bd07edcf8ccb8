/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.profile;

public class ProfileWriteTask implements Runnable {
    public void run() { }
    public ProfileWriteTask(Object... args) { }
}
