/*
 * One click listener class serves two adapters, and the constructor used fixes the mode. In mode 0,
 * built by MediaItemAdapter, a click calls getBindingAdapterPosition() on the holder and then
 * forwards the item to the adapter's ItemCallback. In mode 1, built by DetailAdapter for an episode
 * card, a click plays the episode through PlaybackStats.playMovie, with the adapter's owner cast to
 * DetailActivity: an episode in progress resumes, any other plays from the start.
 */
package app.browse;

import android.view.View;

import com.symeno.player.core.model.MediaItem;
import com.symeno.player.data.WatchProgress;
import com.symeno.player.ui.DetailActivity;

import app.image.loader.PlaybackStats;

public final class ItemClickListener implements View.OnClickListener {

    public final int mode;
    public final androidx.recyclerview.widget.RecyclerView.Adapter owner;
    public final MediaItem item;
    /**
     * Holds a MediaItemHolder in mode 0 and a WatchProgress, which may be null, in mode 1; onClick
     * casts it according to mode.
     */
    public final Object extra;

    public ItemClickListener(MediaItemAdapter adapter, MediaItem item, MediaItemHolder vh) {
        this.mode = 0;
        this.owner = adapter;
        this.item = item;
        this.extra = vh;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ItemCallback callback = ((MediaItemAdapter) owner).callback;
                ((MediaItemHolder) extra).getBindingAdapterPosition();
                callback.onItemClick(item);
                return;
            }
            default: {
                DetailAdapter adapter = (DetailAdapter) owner;
                WatchProgress progress = (WatchProgress) extra;
                // Example: progress at 45000 ms that is not yet marked watched resumes, so
                // playMovie receives false as "from the start". A null progress, or one at or
                // below 30000 ms, plays from the start.
                boolean watched = progress != null
                        && progress.watched == false
                        && progress.position > 30000L;
                PlaybackStats.playMovie((DetailActivity) adapter.owner,
                        item, !watched);
                return;
            }
        }
    }

    // mode 1
    public ItemClickListener(DetailAdapter adapter, WatchProgress progress, MediaItem item) {
        this.mode = 1;
        this.owner = adapter;
        this.extra = progress;
        this.item = item;
    }
}
