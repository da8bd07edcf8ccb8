/*
 * Records each tick or untick into a boolean array shared with the dialog that opened it.
 */
package app.browse;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final boolean[] checked;

    public MultiChoiceListener(boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The index follows the order of the dialog's items, which matches the rows list read
        // later by HiddenGroupsConfirm.
        checked[which] = isChecked;
    }
}
