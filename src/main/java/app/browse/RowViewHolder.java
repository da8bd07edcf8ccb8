/*
 * Keeps the row title and subtitle views of the inflated group layout, so RowAdapter can set their
 * text when binding.
 */
package app.browse;

import android.view.View;
import android.widget.TextView;

import com.symeno.player.R;

public final class RowViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView subtitle;

    public RowViewHolder(View v) {
        super(v);
        this.title = v.findViewById(R.id.row_title);
        this.subtitle = v.findViewById(R.id.row_subtitle);
    }
}
