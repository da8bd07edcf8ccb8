/*
 * Long-press listener for MediaItemAdapter cards. It passes the item and the int returned by the
 * holder's getBindingAdapterPosition() to the adapter's ItemCallback, and returns that callback's
 * answer as the result of the long press.
 */
package app.browse;

import android.view.View;

import com.symeno.player.core.model.MediaItem;

public final class MediaItemLongClickListener implements View.OnLongClickListener {
    public final MediaItemAdapter owner;
    public final MediaItem item;
    public final MediaItemHolder holder;

    public MediaItemLongClickListener(MediaItemAdapter adapter, MediaItem item, MediaItemHolder holder) {
        this.owner = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ItemCallback callback = owner.callback;
        int pos = holder.getBindingAdapterPosition();
        return callback.onItemLongClick(item, pos);
    }
}
