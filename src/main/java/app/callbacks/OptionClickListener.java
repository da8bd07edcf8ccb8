/*
 * Dialog click handler with two uses chosen by kind. Kind 0 is the sleep timer from
 * PlayerActionRunnable, with values as minutes and labels as display strings. Any other kind
 * confirms deleting a playlist, with values as the repository and labels as the source.
 */
package app.callbacks;

import app.browse.PlaylistsFragment;

import android.content.DialogInterface;
import android.os.Handler;

import com.symeno.player.core.model.PlaylistSource;
import com.symeno.player.data.PlaylistRepository;
import com.symeno.player.player.PlayerActivity;

/** Clic de diálogo: temporizador de apagado o confirmación de borrado de una lista. */
public final class OptionClickListener implements DialogInterface.OnClickListener {
    public final int kind; public final Object owner; public final Object values, labels;
    public OptionClickListener(Object owner, Object values, Object labels, int kind) { this.kind = kind; this.owner = owner; this.values = values; this.labels = labels; }
@Override public final void onClick(DialogInterface d, int which) {
        switch (kind) {
    case 0:
        { PlayerActivity a=(PlayerActivity)owner; PlayerActionRunnable pending = a.sleepTimerTask; Handler handler = a.mainHandler;
          // The earlier timer is cancelled first, so at most one shutdown task stays pending
          // through sleepTimerTask.
          if (pending != null) handler.removeCallbacks(pending);
          a.sleepTimerTask = null;
          int min = ((int[])values)[which];
          // Choosing 0 minutes only confirms; kind 8 hides the message after 2000 ms.
          if (min == 0) { a.showMessage("Temporizador desactivado"); handler.postDelayed(new PlayerActionRunnable(a, 8), 2000L); }
          else { handler.postDelayed(a.sleepTimerTask = new PlayerActionRunnable(a, 9), min * 60000L); a.showMessage("La reproducción se detendrá en " + ((String[])labels)[which]); handler.postDelayed(new PlayerActionRunnable(a, 8), 2500L); }
          break; }
    default:
        { PlaylistsFragment f=(PlaylistsFragment)owner; String id=((PlaylistSource)labels).id; ((PlaylistRepository)values).removeSource(id); f.refresh(); break; }
    }
}
}
