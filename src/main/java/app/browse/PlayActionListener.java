/*
 * Click listener of a DetailActivity's play buttons: it plays the activity's current item through
 * PlaybackStats.playMovie. Mode 0 (Continue) resumes; mode 1 (Restart) or any other value (Play)
 * plays from the start.
 */
package app.browse;

import android.view.View;

import com.symeno.player.ui.DetailActivity;

import app.image.loader.PlaybackStats;

public final class PlayActionListener implements View.OnClickListener {

    public final DetailActivity activity;
    public final int mode;

    public PlayActionListener(DetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                PlaybackStats.playMovie(activity, activity.item, false);
                return;
            case 1:
                PlaybackStats.playMovie(activity, activity.item, true);
                return;
            default:
                PlaybackStats.playMovie(activity, activity.item, true);
                return;
        }
    }
}
