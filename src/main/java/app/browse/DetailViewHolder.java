/*
 * Plain view holder with no extra fields, used for DetailAdapter's season and episode rows.
 */
package app.browse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder extends RecyclerView.ViewHolder {

    public DetailViewHolder(View view) {
        super(view);
    }
}
