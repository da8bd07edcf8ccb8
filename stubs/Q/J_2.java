/*
 * Stand-in: a library internal that PlayerEventListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package Q;

public class J_2 {
    public J_2(Object... args) { }
}
