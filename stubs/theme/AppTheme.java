/*
 * Stand-in: a library internal that ImageLoader names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package theme;

public class AppTheme {
    public AppTheme(Object... args) { }
    public static AppTheme INSTANCE;
}
