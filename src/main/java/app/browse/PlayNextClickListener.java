/*
 * Click handler of a series' play-next button: it plays the episode through
 * PlaybackStats.playMovie, resuming it when it is in progress.
 */
package app.browse;

import android.view.View;

import app.image.loader.PlaybackStats;

import com.symeno.player.core.model.MediaItem;
import com.symeno.player.ui.DetailActivity;

public final class PlayNextClickListener implements View.OnClickListener {

    public final DetailActivity activity;

    public final boolean resuming;

    public final MediaItem mediaItem;

    public PlayNextClickListener(DetailActivity detailActivity, MediaItem mediaItem, boolean resuming) {
        this.activity = detailActivity;
        this.mediaItem = mediaItem;
        this.resuming = resuming;
    }

    @Override
    public final void onClick(View view) {
        // resuming holds whether the episode resumes, and the click sends its negation as
        // "from the start".
        PlaybackStats.playMovie(this.activity, this.mediaItem, !this.resuming);
    }
}
