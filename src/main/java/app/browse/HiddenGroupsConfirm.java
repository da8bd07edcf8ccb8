/*
 * Removes every category ticked in the dialog from the hidden set, stores the set and rebuilds the
 * Settings list. For example, rows [A, B] with checked [true, false] leaves only B hidden.
 */
package app.browse;

import android.content.DialogInterface;

import com.symeno.player.RumbaApp;

import java.util.ArrayList;
import java.util.HashSet;

/** The confirmed un-hide of the ticked-off categories. */
public final class HiddenGroupsConfirm implements DialogInterface.OnClickListener {

    public final SettingsFragment owner;
    public final ArrayList rows;
    public final boolean[] checked;
    public final HashSet hiddenKeys;

    public HiddenGroupsConfirm(SettingsFragment owner, ArrayList rows, boolean[] checked, HashSet hiddenKeys) {
        this.owner = owner;
        this.rows = rows;
        this.checked = checked;
        this.hiddenKeys = hiddenKeys;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsFragment outer = owner;
        // Relies on checked having at least as many entries as rows, since both were sized from
        // the same set.
        for (int i = 0; i < rows.size(); i++) {
            if (checked[i]) {
                hiddenKeys.remove(rows.get(i));
            }
        }
        RumbaApp.instance.settings.setHiddenGroups(hiddenKeys);
        outer.buildList();
    }
}
