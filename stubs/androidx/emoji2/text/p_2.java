/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package androidx.emoji2.text;

import app.http.FontRequestHelper;

public class p_2 {
    public p_2(Object... args) { }
    public Object l;
    public static <R> R c(Object... args) { return null; }
    public FontRequestHelper k;
    public static <R> R a(Object... args) { return null; }
    public android.content.Context i;
    public app.emoji.EmojiCallback p;
}
