/*
 * Click handler for a HomeFragment's card buttons. It picks its action by a mode fixed at
 * construction and always acts on the fragment's currentItem; with no current item, every mode
 * does nothing. Mode 0 plays, mode 1 passes the item to PlaybackStats.openItem, and any other mode
 * toggles the favorite.
 */
package app.browse;

import app.image.loader.PlaybackStats;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.ContentType;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;
import com.symeno.player.ui.MainActivity;

public final class ActionClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final HomeFragment owner;

    public ActionClickListener(HomeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (this.mode) {
            case 0: {
                HomeFragment f = this.owner;
                RowItem item = f.currentItem;
                if (item != null) {
                    MediaItem movie = item.mediaItem;
                    // Only items whose mediaItem is a MOVIE go straight to playMovie; anything
                    // else, including items without a mediaItem, goes to openItem.
                    if (movie != null && movie.type == ContentType.MOVIE) {
                        PlaybackStats.playMovie(f.requireActivity(), movie, false);
                        break;
                    } else {
                        PlaybackStats.openItem(f.requireActivity(), item);
                        break;
                    }
                }
                break;
            }
            case 1: {
                HomeFragment f = this.owner;
                if (f.currentItem != null) {
                    PlaybackStats.openItem(f.requireActivity(), f.currentItem);
                    break;
                }
                break;
            }
            default: {
                HomeFragment f = this.owner;
                RowItem item = f.currentItem;
                if (item != null) {
                    // The favorite entry is chosen in priority order: the mediaItem converted by
                    // toHistoryEntry, else the series converted by toSeriesEntry, else savedItem
                    // as it is. A true result from toggleFavorite sets the button label to remove
                    // and shows the added toast; false does the reverse.
                    com.symeno.player.data.UserDataStore store = RumbaApp.instance.fileStore;
                    boolean added;
                    MediaItem movie = item.mediaItem;
                    if (movie != null) {
                        added = store.toggleFavorite(com.symeno.player.data.UserDataStore.toHistoryEntry(movie));
                    } else {
                        Series series = item.series;
                        if (series != null) {
                            added = store.toggleFavorite(com.symeno.player.data.UserDataStore.toSeriesEntry(series));
                        } else {
                            added = store.toggleFavorite(item.savedItem);
                        }
                    }
                    f.favoriteButton.setText(f.getString(added ? R.string.remove_favorite : R.string.add_favorite));
                    ((MainActivity) f.requireActivity()).showToast(added ? "Añadido a favoritos" : "Quitado de favoritos");
                }
                break;
            }
        }
    }
}
