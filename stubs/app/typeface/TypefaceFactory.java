/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.typeface;

public class TypefaceFactory {
    public TypefaceFactory(Object... args) { }
    public static Impl impl;
    public static class Impl { public android.graphics.Typeface createTypeface(android.content.Context context, Object[] fonts, int style) { return null; } }
}
