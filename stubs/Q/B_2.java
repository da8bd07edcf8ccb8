/*
 * Stand-in: a library internal that AitEntry, MotionPhotoMetadata, SlowMotionMetadata, SmtaMetadata name under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package Q;

public class B_2 {
    public B_2(Object... args) { }
}
