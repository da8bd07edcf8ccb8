/*
 * Caches the views of one channel card and records which item the card was last bound to.
 */
package app.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeno.player.R;

public final class MediaItemHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView number, name, badge, subtitle, quality;
    public final ImageView poster, favoriteIcon;
    /**
     * Set to the item id at the end of each bind and nulled when MediaItemAdapter.g runs for this
     * holder.
     */
    public String itemId;

    public MediaItemHolder(View v) {
        super(v);
        number = v.findViewById(R.id.group_number);   // channel number
        subtitle = v.findViewById(R.id.row_title);    // item name
        badge = v.findViewById(R.id.channel_badge);
        quality = v.findViewById(R.id.quality);
        name = v.findViewById(R.id.title);            // fallback label over the poster
        poster = v.findViewById(R.id.logo);
        favoriteIcon = v.findViewById(R.id.favorite_icon);
    }
}
