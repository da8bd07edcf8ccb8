/*
 * Handles clicks on views, with kind choosing the action and owner and payload cast per kind.
 * Actions are: playing the next episode, forwarding a detail row click, selecting a list row,
 * toggling a favorite, opening a playlist's options menu and switching the main section. The
 * playlist menu is handled by DialogSelectionListener kind 5.
 */
package app.callbacks;

import app.browse.DetailAdapter;
import app.browse.DetailArgs;
import app.browse.ListRow;
import app.browse.NavSection;
import app.browse.PlaylistsFragment;
import app.browse.RowAdapter;
import app.browse.RowItem;
import app.browse.RowItemCallback;
import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.symeno.player.R;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.PlaylistSource;
import com.symeno.player.data.UserDataStore;
import com.symeno.player.player.PlayerActivity;
import com.symeno.player.ui.DetailActivity;
import com.symeno.player.ui.MainActivity;

/** Clics en vistas: siguiente episodio, filas, favoritos, menú de listas y navegación. */
public final class ViewActionListener implements View.OnClickListener {
    public final int kind; public final Object owner, payload;
    public ViewActionListener(Object owner, int kind, Object payload) { this.kind = kind; this.owner = owner; this.payload = payload; }
@Override public final void onClick(View v) {
        switch (kind) {
    case 0:
        { PlayerActivity a=(PlayerActivity)owner; a.nextEpisodePanel.setVisibility(View.GONE); a.play((MediaItem) payload, true); break; }
    case 1:
        { ((RowItemCallback) ((DetailAdapter) owner).owner).onItemClick((RowItem) payload, v); break; }
    case 2:
        { ((RowAdapter) owner).listener.scheduleSelect((ListRow) payload, true); break; }
    case 3:
        { final Context d=(DetailActivity)owner; final DetailArgs payload2=(DetailArgs)payload; boolean fav;
          switch (payload2.position) {
              case 0: fav=payload2.source.toggleFavorite(UserDataStore.toHistoryEntry(payload2.activity.item)); break;
              default: fav=payload2.source.toggleFavorite(UserDataStore.toSeriesEntry(payload2.activity.series)); break;
          }
          TextView label=(TextView) v;
          // v is cast to TextView, so this kind must only be attached to text views.
          label.setText(d.getString(fav ? R.string.detail_favorite_remove : R.string.detail_favorite_add));
          label.setCompoundDrawablesRelativeWithIntrinsicBounds(fav ? R.drawable.ic_unfavorite : R.drawable.ic_favorite, 0, 0, 0);
          break; }
    case 4:
        { final String[] labels=new String[]{"Usar esta lista", "Actualizar ahora", "Editar", "Eliminar"}; final Fragment f=(PlaylistsFragment)owner;
          AlertDialog.Builder builder = new AlertDialog.Builder(f.requireContext());
          final PlaylistSource payload2=(PlaylistSource)payload;
          AlertDialog.Builder titled = builder.setTitle(payload2.name);
          DialogSelectionListener listener = new DialogSelectionListener(f, 5, payload2);
          AlertDialog.Builder params = titled;
          params.setItems(labels, listener);
          titled.show();
          break; }
    default:
        { final MainActivity afinal=(MainActivity)owner; afinal.showSection((NavSection)payload); View container=afinal.findViewById(R.id.sectionContainer); afinal.handler.postDelayed(new DispatchRunnable(2, container), 120L); break; }
    }
}
}
