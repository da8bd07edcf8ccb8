/*
 * Stand-in: a library internal that ActivityActionRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package r;

public interface b_2 {
    java.lang.reflect.Method d = null;
    java.lang.reflect.Method e = null;
}
