/*
 * Runs a confirmed wipe of user data, then shows a toast. Kind 0 clears the history; any other
 * kind clears the watch progress. The host must be attached to a MainActivity, because the
 * activity is cast to reach showToast.
 */
package app.browse;

import com.symeno.player.RumbaApp;
import com.symeno.player.ui.MainActivity;

/** The confirmed wipes of the user data. */
public final class ClearDataTask implements Runnable {

    public final int kind;
    public final SettingsFragment host;

    public ClearDataTask(SettingsFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SettingsFragment outer = host;
                RumbaApp.instance.fileStore.clearHistory();
                ((MainActivity) outer.getActivity()).showToast("Historial borrado");
                return;
            }
            default: {
                SettingsFragment outer2 = host;
                RumbaApp.instance.fileStore.clearProgress();
                ((MainActivity) outer2.getActivity()).showToast("Progreso borrado");
                return;
            }
        }
    }
}
