/*
 * Receives the card clicks and long presses that MediaItemAdapter's listeners forward, plus a
 * retry request.
 */
package app.browse;

import com.symeno.player.core.model.MediaItem;

/** User interaction with a media item. */
public interface ItemCallback {
    void onItemClick(MediaItem item);

    /** @return true if handled */
    boolean onItemLongClick(MediaItem item, int position);

    void onRetry();
}
