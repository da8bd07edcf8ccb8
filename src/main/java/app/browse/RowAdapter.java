/*
 * Backs a list of ListRow entries. It inflates the group item layout for each holder, then binds
 * the text, the activated state and the click, long-press and focus listeners for each row.
 * selectedIndex marks the one position drawn as activated; it is read only while binding, so a
 * change shows only on rows bound afterwards.
 */
package app.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.ViewActionListener;

import com.symeno.player.R;

import java.util.ArrayList;

public final class RowAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public final ArrayList rows = new ArrayList();
    public int selectedIndex = 0;
    public final ItemActionHandler listener;

    public RowAdapter(ItemActionHandler listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return rows.size();
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        RowViewHolder vh = (RowViewHolder) holder;
        ListRow row = (ListRow) rows.get(position);
        vh.title.setText(row.subtitle);
        // A negative count shows nothing; zero or more shows its digits, so 12 shows '12'.
        vh.subtitle.setText(row.count >= 0 ? String.valueOf(row.count) : "");

        boolean selected = position == selectedIndex;
        vh.itemView.setActivated(selected);

        // Fresh listeners are attached on every bind, so they capture this position's row rather
        // than the row the reused view showed before.
        vh.itemView.setOnClickListener(new ViewActionListener(this, 2, row));
        vh.itemView.setOnLongClickListener(new LongPressListener(this, row, 1));
        vh.itemView.setOnFocusChangeListener(new FocusListener(this, row, 1));
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_group, parent, false);
        return new RowViewHolder(v);
    }
}
