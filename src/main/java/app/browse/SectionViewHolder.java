/*
 * Holds one section row: a title and a nested RecyclerView. SectionAdapter gives that list its own
 * DetailAdapter, and the adapter is reused whenever the row is rebound.
 */
package app.browse;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symeno.player.R;

public final class SectionViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final RecyclerView listView;
    /**
     * Not final: SectionAdapter.onCreateViewHolder assigns it right after construction.
     */
    public DetailAdapter itemAdapter;

    public SectionViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.section_title);
        listView = itemView.findViewById(R.id.section_list);
    }
}
