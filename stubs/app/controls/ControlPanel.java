/*
 * Stand-in: a library internal that MenuClickListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.controls;

public class ControlPanel {
    public ControlPanel(Object... args) { }
    public boolean expanded;
    public app.media.PlayerApi player;
    public android.content.res.Resources getResources() { return null; }
    public SettingsAdapter settingsAdapter;
    public static class SettingsAdapter { public String[] subtexts; }
    public android.widget.PopupWindow settingsWindow;
    public Object primaryAdapter;
    public Object settingsButton;
    public Object secondaryAdapter;
    public static <R> R showSubmenu(Object... args) { return null; }
    public static <R> R setExpanded(Object... args) { return null; }
}
