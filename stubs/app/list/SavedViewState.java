/*
 * Stand-in: a library internal that StateCreator names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.list;

public class SavedViewState {
    public SavedViewState(Object... args) { }
}
