/*
 * Stand-in: a library internal that PlayerDeferredAction names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package X;

public class d_2 {
    public d_2(Object... args) { }
    public e_2 b;
}
