/*
 * Flips a boolean setting on click and rebuilds the Settings list so the row shows its new state.
 * Kind 0 toggles autoplay of the next item; any other kind toggles the software decoder. Each
 * toggle reads the current value and writes its negation, so repeated clicks alternate.
 */
package app.browse;

import android.view.View;

import com.symeno.player.data.SettingsStore;

public final class ToggleSettingListener implements View.OnClickListener {

    public final int kind;
    public final SettingsFragment host;
    public final SettingsStore setting;

    public ToggleSettingListener(SettingsFragment host, SettingsStore setting, int kind) {
        this.kind = kind;
        this.host = host;
        this.setting = setting;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                setting.setAutoplayNext(!setting.isAutoplayNext());
                host.buildList();
                return;
            }
            default: {
                setting.setSoftwareDecoder(!setting.isSoftwareDecoder());
                host.buildList();
                return;
            }
        }
    }
}
