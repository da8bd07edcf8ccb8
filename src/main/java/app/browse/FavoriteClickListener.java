/*
 * Click handler that flips a media item's favorite mark through PlaybackStats.setFavorite.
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
        // favorite is the state from when the listener was built, and the click sends its
        // negation: a favorite item gets cleared, any other gets set.
        boolean bl = !this.favorite;
        PlaybackStats.setFavorite(detailActivity, this.mediaItem, bl);
    }
}
