/*
 * Stand-in: a library internal that AitEntry, MotionPhotoMetadata, SlowMotionMetadata, SmtaMetadata, SortComparator name under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package Q;

public class o_2 {
    public o_2(Object... args) { }
    public static Object j;
}
