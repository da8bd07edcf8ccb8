/*
 * A long press on an episode row toggles its watched flag in the app-wide file store. It then
 * redraws that row and has the DetailActivity rebind its series actions.
 */
package app.browse;

import android.view.View;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.data.WatchProgress;
import com.symeno.player.ui.DetailActivity;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final DetailAdapter adapter;

    public final MediaItem mediaItem;

    public final int position;

    public final WatchProgress userData;

    public ItemLongClickListener(DetailAdapter detailAdapter, WatchProgress watchProgress, MediaItem mediaItem, int position) {
        this.adapter = detailAdapter;
        this.userData = watchProgress;
        this.mediaItem = mediaItem;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        DetailAdapter detailAdapter = this.adapter;
        WatchProgress watchProgress = this.userData;
        // The current state is the one captured at bind time. A missing progress record counts as
        // unwatched, so a long press on such an item marks it watched.
        boolean watched = watchProgress != null && watchProgress.watched;
        RumbaApp.instance.fileStore.setWatched(this.mediaItem, !watched);
        detailAdapter.notifyItemChanged(this.position);
        ((DetailActivity)detailAdapter.owner).bindSeriesActions();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
