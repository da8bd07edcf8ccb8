/*
 * Stand-in: a library internal that MenuClickListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.controls;

public class ControlsAnimator {
    public ControlsAnimator(Object... args) { }
    public static <R> R reset(Object... args) { return null; }
    public android.animation.Animator primaryAnimation;
    public android.animation.Animator secondaryAnimation;
}
