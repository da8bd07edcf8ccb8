/*
 * Stand-in: a library internal that MenuClickListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.base;

public class PlayerBase {
    public PlayerBase(Object... args) { }
    public boolean isCommandAvailable(int command) { return false; }
}
