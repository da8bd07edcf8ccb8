/*
 * Click handler of a series' play-next button: it plays the episode through
 * PlaybackStats.setFavorite, resuming it when it is in progress.
 */
package app.browse;

import android.view.View;

import app.image.loader.PlaybackStats;

import com.symeno.player.core.model.MediaItem;
import com.symeno.player.ui.DetailActivity;

public final class FavoriteClickListener implements View.OnClickListener {

    public final DetailActivity activity;

    public final boolean favorite;

    public final MediaItem mediaItem;

    public FavoriteClickListener(DetailActivity detailActivity, MediaItem mediaItem, boolean bl) {
        this.activity = detailActivity;
        this.mediaItem = mediaItem;
        this.favorite = bl;
    }

    @Override
    public final void onClick(View view) {
        int n = DetailActivity.NO_REQUEST;
        DetailActivity detailActivity = this.activity;
        detailActivity.getClass();
        // favorite holds whether the episode resumes, and the click sends its negation as
        // "from the start".
        boolean bl = !this.favorite;
        PlaybackStats.setFavorite(detailActivity, this.mediaItem, bl);
    }
}
