/*
 * Click listener that starts AddSourceActivity from PlaylistsFragment. The fragment passes action
 * 0 for its empty-state card and 1 for its header button, and both codes open the same activity.
 */
package app.browse;

import android.content.Intent;
import android.view.View;

import com.symeno.player.ui.AddSourceActivity;

/** Abre {@link AddSourceActivity} desde «Mis listas». */
public final class AddSourceClickListener implements View.OnClickListener {
    public final PlaylistsFragment owner;
    /** 0 = aviso de que no hay listas, 1 = botón «Añadir lista». */
    public final int action;

    public AddSourceClickListener(PlaylistsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: owner.startActivity(new Intent(owner.getContext(), AddSourceActivity.class)); break;
            default: owner.startActivity(new Intent(owner.getContext(), AddSourceActivity.class));
        }
    }
}
