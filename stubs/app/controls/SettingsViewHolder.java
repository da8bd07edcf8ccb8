/*
 * Stand-in: a library internal that MenuClickListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.controls;

public class SettingsViewHolder {
    public SettingsViewHolder(Object... args) { }
    public int position() { return 0; }
    public ControlPanel panel;
}
