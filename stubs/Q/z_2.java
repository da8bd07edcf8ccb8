/*
 * Stand-in: a library internal that PlayerEventListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package Q;

public class z_2 {
    public z_2(Object... args) { }
}
