/*
 * One click listener serving several menus, with caseIndex choosing the action and target cast to
 * the type that action needs. Case 0 opens a single-choice sort dialog for a CategoryFragment.
 * Cases 1 and 2 run a stored task. Cases 3 to 6 drive the control panel: an expand toggle,
 * settings submenu navigation, and two track-selection resets. Any other index starts one of a
 * ControlsAnimator's animations, chosen by the clicked view's id.
 */
package app.browse;

import android.view.View;


import app.base.PlayerBase;
import app.callbacks.DialogSelectionListener;
import androidx.appcompat.app.AlertDialog;
import app.controls.ControlPanel;
import app.controls.ControlsAnimator;
import app.controls.SettingsViewHolder;
import app.controls.TrackSelectionAdapter;
import app.media.PlayerApi;
import app.player.MediaPlayer;
import app.tracks.TrackParameters;
import app.tracks.TrackParametersBuilder;

import com.symeno.player.R;

public final class MenuClickListener implements View.OnClickListener {

    public MenuClickListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    public final int caseIndex;
    public final Object target;

    @Override
    public void onClick(View view) {
        switch (caseIndex) {
            // Ordenar
            case 0:
                {
                    CategoryFragment f = (CategoryFragment) target;
                    int[] modes = NumberedChoices.values(5);
                    // labels is built in the same order as modes, so a dialog position indexes
                    // both arrays.
                    String[] labels = new String[modes.length];
                    for (int i = 0; i < modes.length; i++) {
                        labels[i] = SearchHelpers.sortLabel(modes[i]);
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(f.requireContext()).setTitle("Ordenar por");
                    // DialogSelectionListener gets the same modes array, so the chosen position
                    // maps back to the mode it labels.
                    dialog.setSingleChoiceItems(labels, NumberedChoices.position(f.sortMode), new DialogSelectionListener(f, 4, modes));
                    dialog.show();
                    break;
                }
            case 1:
                ((Runnable) target).run();
                break;
            case 2:
                ((NavRunnable) target).run();
                break;
            case 3:
                {
                    ControlPanel p = (ControlPanel) target;
                    p.setExpanded(!p.expanded);
                    break;
                }
            // Vuelve a la selección automática de pistas de tipo 1 y actualiza su etiqueta
            case 4:
                {
                    ControlPanel p = ((TrackSelectionAdapter) target).panel;
                    PlayerApi player = p.player;
                    // Does nothing unless a player is attached and reports command 29 as
                    // available; the same gate guards case 6.
                    if (player != null && ((PlayerBase) player).isCommandAvailable(29)) {
                        TrackParameters base = ((MediaPlayer) p.player).getTrackParameters();
                        PlayerApi player2 = p.player;
                        // The builder starts from the current parameters, so only the type 1
                        // overrides and that type's disabled flag change.
                        TrackParametersBuilder builder = new TrackParametersBuilder(base);
                        builder.clearOverridesOfType(1);
                        builder.setTrackTypeDisabled(1, false);
                        TrackParameters built = new TrackParameters(builder);
                        ((MediaPlayer) player2).setTrackParameters(built);
                        int labelRes = R.string.track_selection_auto;
                        String text = p.getResources().getString(labelRes);
                        // Updates the settings adapter's subtext at index 1 before the window
                        // closes.
                        p.settingsAdapter.subtexts[1] = text;
                        p.settingsWindow.dismiss();
                    }
                    break;
                }
            case 5:
                {
                    SettingsViewHolder holder = (SettingsViewHolder) target;
                    int idx = holder.position();
                    ControlPanel p = holder.panel;
                    // Positions 0 and 1 open the two submenus anchored on the settings button, and
                    // any other position just closes the settings window.
                    if (idx == 0) {
                        p.showSubmenu(p.primaryAdapter, p.settingsButton);
                    } else if (idx == 1) {
                        p.showSubmenu(p.secondaryAdapter, p.settingsButton);
                    } else {
                        p.settingsWindow.dismiss();
                    }
                    break;
                }
            // Vuelve a la selección automática de pistas de tipo 3 y limpia sus preferencias
            case 6:
                {
                    ControlPanel p = ((TrackSelectionAdapter) target).panel;
                    PlayerApi player = p.player;
                    if (player != null && ((PlayerBase) player).isCommandAvailable(29)) {
                        TrackParameters base = ((MediaPlayer) p.player).getTrackParameters();
                        PlayerApi player2 = p.player;
                        TrackParametersBuilder builder = new TrackParametersBuilder(base);
                        builder.clearOverridesOfType(3);
                        builder.ignoredFlags = -3;
                        // An empty language array and zero role flags clear both preferences for
                        // the newly built parameters.
                        builder.setPreferredLanguages(new String[0]);
                        builder.preferredRoleFlags = 0;
                        TrackParameters built = new TrackParameters(builder);
                        ((MediaPlayer) player2).setTrackParameters(built);
                        p.settingsWindow.dismiss();
                    }
                    break;
                }
            default:
                ControlsAnimator c = (ControlsAnimator) target;
                // reset() runs first on every click, so a view whose id matches neither branch
                // only gets the reset.
                c.reset();
                if (view.getId() == R.id.controls_primary) {
                    c.primaryAnimation.start();
                } else if (view.getId() == R.id.controls_secondary) {
                    c.secondaryAnimation.start();
                }
                break;
        }
    }
}
