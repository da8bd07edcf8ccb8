/*
 * Handles clicks in selection dialogs, with kind choosing the action. owner is the screen that
 * opened the dialog, and choices is either an array parallel to the items or a single object.
 * Player dialogs from PlayerActionRunnable use kinds 0 (speed), 1 (buffer profile) and 2 (aspect
 * mode). Browse screens use kinds 3 (hide a group), 4 (sort order), 5 (playlist menu, opened by
 * ViewActionListener) and 6 (settings profile). Kind 7 applies a track view's choices, and any
 * other kind starts the update download. Kind 5's delete entry opens a confirmation dialog whose
 * positive button is OptionClickListener kind 1.
 */
package app.callbacks;

import app.browse.CategoryFragment;
import app.browse.ListRow;
import app.browse.NavSection;
import app.browse.PlaylistsFragment;
import app.browse.RowAdapter;
import app.browse.SearchHelpers;
import app.browse.SettingsFragment;
import app.playback.BufferProfile;
import app.progress.RetryState;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.exoplayer.ExoPlayer;
import app.engine.TrackInfo;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import app.tracks.TrackSelectionHolder;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.media3.ui.TrackSelectionView;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.ContentType;
import com.symeno.player.core.model.PlaylistSource;
import com.symeno.player.data.PlaylistRepository;
import com.symeno.player.player.PlayerActivity;
import com.symeno.player.ui.AddSourceActivity;
import com.symeno.player.ui.MainActivity;
import com.symeno.player.update.UpdateInstaller;
import com.symeno.player.update.UpdateInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Clic en diálogos de selección: velocidad, perfil, formato, grupos, orden, listas, pistas y actualización. */
public final class DialogSelectionListener implements DialogInterface.OnClickListener {
    /**
     * The runtime types of owner and choices are fixed by kind, and each case casts them without
     * checking, so a mismatched pairing fails with ClassCastException on click.
     */
    public final int kind; public final Object owner, choices;
    public DialogSelectionListener(Object owner, int kind, Object choices) { this.kind = kind; this.owner = owner; this.choices = choices; }
@Override public final void onClick(DialogInterface d, int which) {
        switch (kind) {
    case 0:
        { PlayerActivity a=(PlayerActivity)owner; ExoPlayer player = a.player; float[] speeds=(float[])choices; float speed = speeds[which];
                PlaybackParameters current = player.getPlaybackParameters();
                player.setPlaybackParameters(new PlaybackParameters(speed, current.pitch));
                d.dismiss(); break; }
    case 1:
        { // guardar el perfil primero; solo si cambia reiniciar la sesión
                PlayerActivity a=(PlayerActivity)owner; d.dismiss(); BufferProfile[] pv=(BufferProfile[])choices;
                BufferProfile prof = pv[which];
                // Enum constants compare by identity. Picking the profile already in use only
                // dismisses the dialog, so the player is not rebuilt.
                if (prof != a.bufferProfile) {
                    a.settings.setProfile(prof);
                    a.bufferProfile = pv[which];
                    a.retryState = new RetryState(a.bufferProfile.stallLimit, a.bufferProfile.stallWindowMs);
                    // The position is read before initPlayer replaces the player, so it can be
                    // sent to the new one after playItem.
                    long position = a.player.getCurrentPosition();
                    a.createPlayer(a.settings.isSoftwareDecoder());
                    a.play(a.currentItem, true);
                    // Only non-live items with a position above zero get it back; live items and
                    // fresh starts play without this call.
                    if (a.currentItem.type != ContentType.LIVE && position > 0) a.player.seekTo(position);
                }
                break; }
    case 2:
        { PlayerActivity a=(PlayerActivity)owner; a.resizeModeIndex = which; a.playerView.setResizeMode(((int[])choices)[which]); d.dismiss(); break; }
    case 3:
        { CategoryFragment owner2=(CategoryFragment)owner; final ListRow row=(ListRow)choices;
              // The group title is added to the stored hidden set and written back; adding a title
              // that is already hidden leaves the set unchanged. Clearing selectedGroupKey before
              // reloadGroups keeps the hidden group from staying selected.
              HashSet hidden = RumbaApp.instance.settings.getHiddenGroups();
              hidden.add(row.title);
              RumbaApp.instance.settings.setHiddenGroups(hidden);
              owner2.selectedGroupKey = null; owner2.reloadGroups(); break; }
    case 4:
        { CategoryFragment owner2=(CategoryFragment)owner; int mode = owner2.sortMode = ((int[])choices)[which]; owner2.sortView.setText(SearchHelpers.sortLabel(mode)); d.dismiss();
              // Walks the rows to the adapter's selectedIndex and reselects that row with the new
              // sort mode. If selectedIndex is outside the rows, no group is reselected.
              for (int i = 0; i < owner2.groupAdapter.rows.size(); i++) {
                  RowAdapter adapter = owner2.groupAdapter;
                  if (i == adapter.selectedIndex) { owner2.selectGroup((ListRow) adapter.rows.get(i), false); break; }
              }
              break; }
    case 5:
        { final Fragment f=(PlaylistsFragment)owner; final PlaylistRepository loader = RumbaApp.instance.loader; final PlaylistSource s = (PlaylistSource) choices;
              // which follows the label order built in ViewActionListener kind 4: use, refresh,
              // edit, delete.
              switch (which) {
                  case 0: loader.select(s, false); ((MainActivity) f.requireActivity()).showSection(NavSection.HOME); break;
                  case 1:
                      // A source that is already active is refreshed in place, and any other
                      // source is loaded with the flag true; the status line is shown in both
                      // cases.
                      if (loader.getActive() != null && loader.getActive().id.equals(s.id)) loader.refresh();
                      else loader.select(s, true);
                      ((MainActivity) f.requireActivity()).showToast("Actualizando «" + s.name + "»…");
                      break;
                  case 2: f.startActivity(new Intent(f.getContext(), AddSourceActivity.class).putExtra("edit_id", s.id)); break;
                  case 3:
                      // Deletion needs a second confirmation. The positive button's
                      // OptionClickListener kind 1 removes the source by id and refreshes this
                      // fragment.
                      AlertDialog.Builder builder = new AlertDialog.Builder(f.requireContext()).setTitle("Eliminar «" + s.name + "»");
                      builder.setMessage("Se borrará la lista y su copia local. Favoritos e historial se conservan.");
                      builder.setPositiveButton("Eliminar", new OptionClickListener(f, loader, s, 1));
                      builder.setNegativeButton("Cancelar", null);
                      builder.show();
                      break;
              }
              break; }
    case 6:
        { SettingsFragment owner2=(SettingsFragment)owner; RumbaApp.instance.settings.setProfile(((BufferProfile[])choices)[which]); d.dismiss(); owner2.buildList(); break; }
    case 7:
        { // desactivar el renderizador, quitar sus overrides y aplicar los elegidos en la vista
              final TrackSelectionHolder holder=(TrackSelectionHolder)owner; final TrackSelectionView selection=(TrackSelectionView)choices;
              final boolean isDisabled = selection.getIsDisabled();
              Map<TrackGroup, TrackSelectionOverride> overrides = selection.getOverrides();
              final TrackInfo label=holder.info; final Player target = (Player) label.player;
              // When the player does not report command 29 as available, the view's choices are
              // dropped without changing anything.
              if (target.isCommandAvailable(29)) {
                  TrackSelectionParameters current = target.getTrackSelectionParameters();
                  TrackSelectionParameters.Builder builder = current.buildUpon();
                  int renderer = label.rendererIndex;
                  builder.setTrackTypeDisabled(renderer, isDisabled);
                  // Clearing first means overrides chosen earlier for this renderer do not
                  // survive. The puts are keyed by track group, so only the view's current
                  // overrides remain.
                  builder.clearOverridesOfType(renderer);
                  for (TrackSelectionOverride builderOverride : overrides.values()) {
                      builder.addOverride(builderOverride);
                  }
                  target.setTrackSelectionParameters(builder.build());
              }
              break; }
    default:
        { AppCompatActivity activity=(AppCompatActivity)owner;
              // The progress dialog starts at "0 %" and cannot be cancelled. The download runs on
              // a new single-thread executor, shut down once the task ends, so this click returns at
              // once, and the task receives the dialog to update.
              AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Descargando actualización…");
              AlertDialog.Builder params = builder;
              params.setMessage("0 %");
              params.setCancelable(false);
              AlertDialog dialog = builder.show();
              ExecutorService worker = Executors.newSingleThreadExecutor();
              worker.execute(new UpdateInstaller(activity, (UpdateInfo) choices, dialog));
              worker.shutdown();
              break; }
    }
}
}
