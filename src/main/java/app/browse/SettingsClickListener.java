/*
 * Turns a click on a Settings row into the matching dialog or action, chosen by the kind given at
 * construction. Kinds 0 to 2 open single-choice pickers, kind 3 opens a multi-choice dialog of
 * hidden categories, kinds 4 and 5 ask for confirmation before wiping user data, and any other
 * kind starts an update check. Pickers hand the choice to a separate listener, which stores it and
 * rebuilds the host's list.
 */
package app.browse;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.DialogSelectionListener;
import app.playback.BufferProfile;

import com.symeno.player.RumbaApp;
import com.symeno.player.update.UpdateManager;

import java.util.ArrayList;
import java.util.HashSet;

/** The clicking rows of the Settings screen. */
public final class SettingsClickListener implements View.OnClickListener {

    public final int kind;
    public final SettingsFragment host;

    public SettingsClickListener(SettingsFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // One label per buffer profile, in enum order, so the row's index equals the
                // profile's ordinal and the stored profile's ordinal preselects it.
                BufferProfile[] profiles = BufferProfile.values();
                String[] labels = new String[profiles.length];
                for (int i = 0; i < profiles.length; i++) {
                    labels[i] = profiles[i].label + " — " + profiles[i].description;
                }
                new AlertDialog.Builder(host.requireActivity())
                        .setTitle("Perfil de reproducción")
                        .setSingleChoiceItems(labels, RumbaApp.instance.settings.getProfile().ordinal(),
                                new DialogSelectionListener(host, 6, profiles))
                        .show();
                return;
            }
            case 1: {
                // The values and labels arrays are parallel: the index the dialog reports picks
                // the value at that index in PrefChoiceListener.
                int[] values = {5, 10, 15, 20, 30};
                String[] labels = {"5 s", "10 s", "15 s", "20 s", "30 s"};
                // Falls back to index 1 (10 s) when the stored countdown matches none of the
                // offered values.
                int current = 1;
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == RumbaApp.instance.settings.getCountdown()) {
                        current = i;
                    }
                }
                new AlertDialog.Builder(host.requireActivity())
                        .setTitle("Cuenta atrás")
                        .setSingleChoiceItems(labels, current, new PrefChoiceListener(host, values, 1))
                        .show();
                return;
            }
            case 2: {
                // Same parallel-array scheme as the countdown picker; a stored scale not in the
                // list preselects 100 %.
                int[] values = {75, 100, 125, 150, 200};
                String[] labels = {"75 %", "100 %", "125 %", "150 %", "200 %"};
                int current = 1;
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == RumbaApp.instance.settings.getSubScale()) {
                        current = i;
                    }
                }
                new AlertDialog.Builder(host.requireActivity())
                        .setTitle("Tamaño de subtítulos")
                        .setSingleChoiceItems(labels, current, new PrefChoiceListener(host, values, 0))
                        .show();
                return;
            }
            case 3: {
                // The rows list and the checked array are built from the same set and with the
                // same size, so index i of each refers to one category; all rows start unticked.
                HashSet<String> hidden = RumbaApp.instance.settings.getHiddenGroups();
                ArrayList<String> rows = new ArrayList<>(hidden);
                boolean[] checked = new boolean[rows.size()];
                new AlertDialog.Builder(host.requireActivity())
                        .setTitle("Marca las categorías que quieres volver a mostrar")
                        .setMultiChoiceItems(rows.toArray(new String[0]), checked, new MultiChoiceListener(checked))
                        .setPositiveButton("Mostrar", new HiddenGroupsConfirm(host, rows, checked, hidden))
                        .setNegativeButton("Cancelar", null)
                        .show();
                return;
            }
            case 4: {
                // The wipe runs only if the user confirms; ClearDataTask kind 0 clears the
                // history.
                host.showConfirmDialog("¿Borrar el historial?", new ClearDataTask(host, 0));
                return;
            }
            case 5: {
                // ClearDataTask with any kind other than 0 clears the watch progress.
                host.showConfirmDialog("¿Borrar todo el progreso?", new ClearDataTask(host, 1));
                return;
            }
            default:
                // Reached for any kind above 5.
                UpdateManager.checkForUpdates((AppCompatActivity) host.getActivity(), true);
                return;
        }
    }
}
