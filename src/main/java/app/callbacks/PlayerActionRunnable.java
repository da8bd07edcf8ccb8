/*
 * Runs one player-screen action chosen by kind, all acting on the PlayerActivity it holds. The
 * actions are the track, aspect, speed, sleep-timer and buffer-profile dialogs, the technical
 * info toggle, hiding the message or info overlay, restarting playback after a reconnect delay, stopping at timer expiry,
 * and jumping to a typed channel number. Dialog clicks go to DialogSelectionListener or OptionClickListener, built with the same
 * activity. Those listeners and this class post new instances of kinds 8 and 9 on the activity's
 * mainHandler. State shared through the activity includes resizeModeIndex (aspect dialog index),
 * digitBuffer (typed digits) and sleepTimerTask (the pending sleep timer).
 */
package app.callbacks;

import app.playback.BufferProfile;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;

import android.view.View;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.player.PlayerActivity;

/** Acciones del reproductor: diálogos del menú, temporizador de apagado y cambio de canal por número. */
public final class PlayerActionRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 to 12 each have a case, and any other value, negative ones
     * included, opens the audio track dialog.
     */
    public final int kind;
    public final PlayerActivity activity;
    public PlayerActionRunnable(PlayerActivity activity, int kind) { this.kind = kind; this.activity = activity; }
@Override public final void run() {
        final PlayerActivity a = activity;
        switch (kind) {
    case 0:
        { a.showTrackSelection("Subtítulos", 3); break; }
    case 1:
        { a.showTrackSelection("Calidad de vídeo", 2); break; }
    case 2:
        { String[] labels = {"Ajustar (original)", "Rellenar pantalla (recorta bordes)", "Ampliar", "Estirar (16:9)"};
                // Parallel to labels by index: DialogSelectionListener kind 2 receives the clicked
                // index and applies modes[index], so "Estirar (16:9)" at index 3 applies
                // RESIZE_MODE_FILL. It also stores that index in resizeModeIndex, which is why
                // resizeModeIndex serves as the checked item here.
                int[] modes = {AspectRatioFrameLayout.RESIZE_MODE_FIT, AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
                        AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, AspectRatioFrameLayout.RESIZE_MODE_FILL};
                AlertDialog.Builder builder = new AlertDialog.Builder(a).setTitle("Formato de pantalla");
                builder.setSingleChoiceItems(labels, a.resizeModeIndex, new DialogSelectionListener(a, 2, modes));
                builder.show();
                break; }
    case 3:
        { float[] speeds = {0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 2.0F};
                String[] labels = {"0,5×", "0,75×", "Normal", "1,25×", "1,5×", "2×"};
                ExoPlayer player = a.player;
                float currentSpeed = player.getPlaybackParameters().speed;
                // Starts on index 2 ("Normal"). The loop replaces it with any entry within 0.01 of
                // the current speed, so 1.25 checks index 3, while an unlisted speed such as 1.1
                // leaves "Normal" checked.
                int checked = 2;
                for (int k = 0; k < 6; k++) {
                    if (Math.abs(speeds[k] - currentSpeed) < 0.01) {
                        checked = k;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(a).setTitle("Velocidad");
                // The same speeds array goes to DialogSelectionListener kind 0, which reads
                // speeds[which], so labels and speeds must stay in the same order.
                builder.setSingleChoiceItems(labels, checked, new DialogSelectionListener(a, 0, speeds));
                builder.show();
                break; }
    case 4:
        { int[] minutes = {0, 15, 30, 60, 90, 120};
                String[] labels = {"Desactivado", "15 minutos", "30 minutos", "1 hora", "1 h 30 min", "2 horas"};
                AlertDialog.Builder builder = new AlertDialog.Builder(a).setTitle("Apagar la reproducción en…");
                // A plain item list is set on the params, not a single-choice list, so no entry
                // appears checked. OptionClickListener kind 0 maps the clicked index to minutes
                // and uses labels for the confirmation text.
                OptionClickListener listener = new OptionClickListener(a, minutes, labels, 0);
                AlertDialog.Builder params = builder;
                params.setItems(labels, listener);
                builder.show();
                break; }
    case 5:
        { a.toggleTechInfo(); break; }
    case 6:
        { a.showChannelList(); break; }
    case 7:
        { BufferProfile[] profiles = BufferProfile.values();
                String[] labels = new String[profiles.length];
                for (int k = 0; k < profiles.length; k++) {
                    labels[k] = profiles[k].label + " — " + profiles[k].description;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(a).setTitle("Perfil de reproducción");
                builder.setSingleChoiceItems(labels, a.bufferProfile.ordinal(), new DialogSelectionListener(a, 1, profiles));
                builder.show();
                break; }
    case 8:
        { a.hideMessage(); break; }
    case 9:
        { // fin del temporizador: pausar y cerrar el reproductor
                ExoPlayer player = a.player;
                // The timer can fire when no player exists; in that case only finish() runs.
                if (player != null) {
                    // Playback stops wanting to play before the activity finishes.
                    player.setPlayWhenReady(false);
                }
                a.finish();
                break; }
    case 10:
        { a.restartPlayback(); break; }
    case 11:
        { a.infoOverlay.setVisibility(View.GONE); break; }
    case 12:
        { // cambio de canal por el número tecleado
                // The digit view is hidden even when the buffer is empty and nothing else happens.
                a.digitInputView.setVisibility(View.GONE);
                StringBuilder digits = a.digitBuffer;
                if (digits.length() == 0) break;
                int num = Integer.parseInt(digits.toString());
                // Cleared right after parsing, so the next digit typed starts a new number whether
                // or not the channel exists.
                digits.setLength(0);
                Catalog catalog = RumbaApp.instance.loader.getCatalog();
                if (catalog == null) break;
                // Searches live channels in catalog order, and the first one with a matching
                // number is played, so with duplicate numbers later channels are never reached.
                for (MediaItem ch : catalog.live) {
                    if (ch.number == num) {
                        // When the channel is in another group, currentItem is switched and the
                        // channel list rebuilt before playing. The return skips the not-found
                        // message below.
                        if (!ch.group.equals(a.currentItem.group)) {
                            a.currentItem = ch;
                            a.buildChannelList(catalog);
                        }
                        a.play(ch, true);
                        return;
                    }
                }
                a.showMessage("No existe el canal " + num);
                // Kind 8 calls hideMessage, so the message disappears after 2000 ms.
                a.mainHandler.postDelayed(new PlayerActionRunnable(a, 8), 2000L);
                break; }
    default:
        { a.showTrackSelection("Audio", 1); break; }
    }
}
}
