/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.work;

public class WorkHost {
    public WorkHost(Object... args) { }
    public Registry registry;
    public static class Registry { public java.util.Map<Object, Object> entries; }
}
