/*
 * Stand-in: a library internal that PlayerActivity names under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package text;

public class EpisodeTitles {
    public EpisodeTitles(Object... args) { }
    public static <R> R clean(Object... args) { return null; }
}
