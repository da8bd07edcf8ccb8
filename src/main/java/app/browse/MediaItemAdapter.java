/*
 * Binds MediaItem entries to channel cards. Each bind sets the number, the name, an initials
 * label, the logo requested from ImageLoader, the quality tag, the favourite icon and the
 * activated state for selectedId. Binding may also ask the app-wide loader for details, and it
 * attaches click, long-press and focus listeners that report to callback. g cancels the poster
 * request and clears the holder's itemId; item ids are derived from each item's id string.
 */
package app.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.MediaItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.callbacks.MultiCallback;
import app.image.loader.ImageLoader;
import app.input.CallbackAdapter;

public final class MediaItemAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public final ArrayList items = new ArrayList();
    public final ItemCallback callback;
    public String selectedId;

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public MediaItemAdapter(ItemCallback callback) {
        this.callback = callback;
        // Stable ids can only be switched on before observers register
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() { return items.size(); }

    @Override
    public final long getItemId(int position) {
        // The value depends only on the item's id string, so an item keeps the same id wherever it
        // sits in the list.
        return ((MediaItem) items.get(position)).id.hashCode();
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        return new MediaItemHolder(v);
    }

    /**
     * Cancelling the poster request for this view drops any load started for the item the holder
     * showed before.
     */
    @Override
    public final void onViewRecycled(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        MediaItemHolder vh = (MediaItemHolder) holder;
        vh.itemId = null;
        ImageLoader.getInstance(vh.itemView.getContext()).cancelRequest(vh.poster);
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        MediaItemHolder vh = (MediaItemHolder) holder;
        MediaItem item = (MediaItem) items.get(position);
        int num = item.number;
        // A number of zero or less shows blank, so 7 shows '7' and 0 shows nothing.
        vh.number.setText(num > 0 ? String.valueOf(num) : "");
        vh.subtitle.setText(item.name);

        // The initials label is made visible again on every bind, because holders are reused
        // between items.
        vh.name.setText(DetailAdapter.initials(item.name));
        vh.name.setVisibility(View.VISIBLE);

        View view = vh.itemView;
        // The poster is requested 84 dp wide and 52/84 of that high. If dpToPx returns 168, the
        // height is 168*52/84 = 104 with integer division.
        int posterWidth = DetailAdapter.dpToPx(view.getResources(), 84);
        ImageLoader.getInstance(view.getContext()).load(
                item.logo, vh.poster, posterWidth, posterWidth * 52 / 84,
                new CallbackAdapter(4, vh));

        // Optional views are set in both directions, because a reused holder still carries the
        // previous item's visibility.
        if (item.quality != null) {
            vh.quality.setText(item.quality);
            vh.quality.setVisibility(View.VISIBLE);
        } else {
            vh.quality.setVisibility(View.GONE);
        }

        vh.favoriteIcon.setVisibility(RumbaApp.instance.fileStore.isFavorite(item.id)
                ? View.VISIBLE : View.GONE);
        // Only the card whose id equals selectedId is activated; a null selectedId activates none,
        // because equals(null) is false.
        view.setActivated(item.id.equals(selectedId));

        vh.badge.setVisibility(View.GONE);

        vh.itemId = item.id;

        // Details are requested only when the loader reports it is enabled and the item has a
        // provider id.
        if (RumbaApp.instance.loader.hasApi() && item.providerId != null)
            RumbaApp.instance.loader.getEpg(item,
                    new MultiCallback(item, 1, vh));

        // New listeners on each bind capture this item and holder rather than those of an earlier
        // bind.
        view.setOnClickListener(new ItemClickListener(this, item, vh));
        view.setOnLongClickListener(new MediaItemLongClickListener(this, item, vh));
        view.setOnFocusChangeListener(new FocusListener(this, item, vh));
    }
}
