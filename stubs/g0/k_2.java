/*
 * Stand-in: a library internal that PlayerItemListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package g0;

public interface k_2 {
}
