/*
 * Turns focus, click and long-click events from category lists into favourite toggles, playback
 * launches and delayed group selection on the CategoryFragment it holds. A long-click flips the
 * item's favourite state in the app's file store and shows a toast for the new state. A click
 * opens the item through PlaybackStats. scheduleSelect keeps at most one pending selection, stored
 * in the fragment's slot and posted on its handler.
 */
package app.browse;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.image.loader.PlaybackStats;
import app.recycler.ItemHolder;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.data.UserDataStore;
import com.symeno.player.ui.MainActivity;

/** Manejador de eventos de ítem de categoría (foco, clic, alternar favorito). */
public final class ItemActionHandler implements ItemCallback, RowItemCallback {
    public final CategoryFragment fragment;

    public ItemActionHandler(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(final MediaItem item, int position) {
        // The boolean returned by toggleFavorite picks the toast text: true means the channel was
        // just added.
        final boolean newVal = RumbaApp.instance.fileStore.toggleFavorite(UserDataStore.toHistoryEntry(item));
        CategoryFragment fragment = this.fragment;
        ((MainActivity) fragment.requireActivity()).showToast(
                newVal ? "Canal añadido a favoritos" : "Canal quitado de favoritos");
        fragment.liveAdapter.notifyItemChanged(position);
        return true;
    }

    @Override
    public final void onItemFocus(RowItem rowItem) {
    }

    @Override
    public final void onItemClick(MediaItem mediaItem) {
        Fragment fragment = this.fragment;
        fragment.getClass();
        PlaybackStats.openItem(fragment.requireActivity(), mediaItem, false);
    }

    /** Programa la selección del grupo diferida ([Runnable.run] llama a [CategoryFragment.selectGroup]). */
    public void scheduleSelect(ListRow row, boolean animate) {
        CategoryFragment cf = fragment;
        PendingCallback existing = cf.unusedSlot; // pendingCallback
        Handler h = cf.handler;
        // Cancelling the previous callback before storing the new one collapses rapid calls to the
        // last row. For example, moving across three groups within 280 ms selects only the third.
        if (existing != null) {
            h.removeCallbacks(existing);
        }
        PendingCallback pc = new PendingCallback(this, row, animate);
        cf.unusedSlot = pc; // pendingCallback
        // An animated selection runs at once on the calling thread, while any other waits 280 ms.
        // Either way it stays in the slot, so removing it on a later call does no harm.
        if (animate) {
            pc.run();
        } else {
            h.postDelayed(pc, 280L);
        }
    }

    @Override
    public final boolean onItemLongClick(RowItem item) {
        UserDataStore st = RumbaApp.instance.fileStore;
        MediaItem mi = item.mediaItem;
        // A row without a media item is stored as a series entry.
        boolean newVal = st.toggleFavorite(mi != null ? UserDataStore.toHistoryEntry(mi)
                : UserDataStore.toSeriesEntry(item.series));
        ((MainActivity) fragment.requireActivity()).showToast(newVal ? "Añadido a favoritos" : "Quitado de favoritos");
        return true;
    }

    @Override
    public final void onItemClick(RowItem rowItem, View view) {
        CategoryFragment fragment = this.fragment;
        PlaybackStats.openRow(fragment.requireActivity(), rowItem);
    }

    @Override
    public final void onRetry() {
        // onRetry does nothing beyond the null check on fragment.
        CategoryFragment fragment = this.fragment;
        fragment.getClass();
    }
}
