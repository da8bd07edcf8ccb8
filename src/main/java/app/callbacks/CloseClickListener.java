/*
 * Click handler that hides the player's next-episode panel and then finishes the player activity,
 * whichever view was clicked.
 */
package app.callbacks;

import android.view.View;

import com.symeno.player.player.PlayerActivity;

/** Oculta el panel de siguiente episodio y cierra el reproductor. */
public final class CloseClickListener implements View.OnClickListener {
    public final PlayerActivity activity; public final boolean enabled;
    public CloseClickListener(PlayerActivity activity, boolean enabled) { this.activity = activity; this.enabled = enabled; }
@Override public final void onClick(View v) {
        PlayerActivity a=activity;
        a.nextEpisodePanel.setVisibility(View.GONE); a.finish();
    }
}
