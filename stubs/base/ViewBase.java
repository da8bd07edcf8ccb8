/*
 * Stand-in: a library internal that ControlsFrame, ViewStubFrame name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package base;

public class ViewBase {
    public ViewBase(Object... args) { }
}
