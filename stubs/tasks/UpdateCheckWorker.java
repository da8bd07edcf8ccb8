/*
 * Stand-in: a library internal that UpdateManager names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package tasks;

public class UpdateCheckWorker {
    public UpdateCheckWorker(Object... args) { }
}
