/*
 * Defers one of three small jobs, chosen by kind: putting focus on a channel-list row, reacting to
 * an audio focus change, or writing download progress text. The constructor takes value, then
 * kind, then target. run casts target to the type that kind expects, so a mismatched pair fails
 * with a ClassCastException when it runs.
 */
package app.callbacks;

import X.z_2;

import android.media.AudioManager;
import android.view.View;

import com.symeno.player.player.PlayerActivity;

import app.browse.SearchHelpers;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tareas diferidas elegidas por {@code kind}: foco en la lista de canales,
 * cambio de foco de audio y texto de progreso de descarga.
 */
public final class PlayerDeferredAction implements Runnable {
    private final int kind;
    private final Object target;
    private final int value;

    public PlayerDeferredAction(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int i = value;
        switch (kind) {
            case 0: focusChannelAt((PlayerActivity)target, i); break;
            case 1: onAudioFocusChange((X.d_2)target, i); break;
            default: showDownloadProgress((androidx.appcompat.app.AlertDialog)target, i); break;
        }
    }

    private static void focusChannelAt(PlayerActivity a, int pos) {
        // When no holder is found for pos, for example because the row is not laid out, the list
        // itself takes focus instead.
        RecyclerView.ViewHolder vh = a.channelListView.findViewHolderForAdapterPosition(pos);
        View firstItem = vh != null ? vh.itemView : a.channelListView;
        firstItem.requestFocus();
    }

    private static void onAudioFocusChange(X.d_2 cb, int focusChange) {
        X.e_2 mgr = cb.b;
        // Each handled case calls V on the attached player, if there is one, with the player's
        // current A() value as the third argument. The first two arguments vary by case: 1,1 on
        // gain, 0,1 on a transient pause, -1,2 on permanent loss. Each case then records a new
        // state through mgr.b.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mgr.b(2);
                z_2 player = mgr.c;
                if (player != null) {
                    player.i.V(1, 1, player.i.A());
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Si se puede atenuar, solo se pausa cuando el tipo de contenido es 1
                boolean mustPause = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                        || (mgr.d != null && mgr.d.a == 1);
                // When ducking is allowed and the content type is not 1, playback continues and
                // only state 4 is recorded.
                if (!mustPause) {
                    mgr.b(4);
                    break;
                }
                player = mgr.c;
                if (player != null) {
                    player.i.V(0, 1, player.i.A());
                }
                mgr.b(3);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                player = mgr.c;
                if (player != null) {
                    player.i.V(-1, 2, player.i.A());
                }
                // On permanent loss, mgr.a() runs before state 1 is recorded.
                mgr.a();
                mgr.b(1);
                break;
            default:
                SearchHelpers.logMessage(focusChange, "Unknown focus change type: ", "AudioFocusManager");
        }
    }

    private static void showDownloadProgress(androidx.appcompat.app.AlertDialog o, int percent) {
        // A negative percent means progress is unknown. For example, -1 gives "Descargando…" and
        // 42 gives "42 %".
        String timeText = percent < 0 ? "Descargando…" : (percent + " %");
        o.setMessage(timeText);
    }
}
