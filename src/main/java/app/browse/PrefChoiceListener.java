/*
 * Stores the value picked in a Settings picker and refreshes the Settings list. Kind 0 sets the
 * subtitle scale; any other kind sets the countdown. The index that the dialog reports selects
 * from the values array, which must be parallel to the labels shown.
 */
package app.browse;

import android.content.DialogInterface;

import com.symeno.player.RumbaApp;

/** The modal prefChoice dialog's tap targets. */
public final class PrefChoiceListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final int[] choices;
    public final SettingsFragment host;

    public PrefChoiceListener(SettingsFragment host, int[] choices, int kind) {
        this.kind = kind;
        this.host = host;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                SettingsFragment outer = host;
                RumbaApp.instance.settings.setSubScale(choices[which]);
                // Closes the dialog on the first tap, before the list is rebuilt to show the new
                // value.
                dialog.dismiss();
                outer.buildList();
                return;
            }
            default: {
                SettingsFragment outer2 = host;
                RumbaApp.instance.settings.setCountdown(choices[which]);
                dialog.dismiss();
                outer2.buildList();
                return;
            }
        }
    }
}
