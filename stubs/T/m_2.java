/*
 * Stand-in: a library internal that SlowMotionMetadata, SlowMotionSegment name under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package T;

public class m_2 {
    public m_2(Object... args) { }
    public static <R> R d(Object... args) { return null; }
    public static <R> R s(Object... args) { return null; }
}
