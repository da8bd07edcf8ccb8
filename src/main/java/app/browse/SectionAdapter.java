/*
 * Adapter for a vertical list of RowSection rows, each with its own horizontal RecyclerView backed
 * by a DetailAdapter. Every inner list shares one RecycledViewPool, so item views scrolled out of
 * one row can be reused by another. Binding only swaps a row's title and items into the holder's
 * existing inner adapter.
 */
package app.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.input.CallbackAdapter;

import com.symeno.player.R;

import java.util.ArrayList;

public final class SectionAdapter extends RecyclerView.Adapter<SectionViewHolder> {

    public final ArrayList<RowSection> items = new ArrayList<>();
    public final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    public final CallbackAdapter callback;

    public SectionAdapter(CallbackAdapter callback) {
        this.callback = callback;
        // Raises the pool caps for view types 0, 1 and 2 above RecyclerView's default of 5,
        // because many rows draw from the same pool. Other view types keep the default.
        recycledViewPool.setMaxRecycledViews(0, 40);
        recycledViewPool.setMaxRecycledViews(1, 30);
        recycledViewPool.setMaxRecycledViews(2, 30);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_top10, parent, false);
        SectionViewHolder holder = new SectionViewHolder(view);

        LinearLayoutManager lm = new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false);
        lm.setInitialPrefetchItemCount(6);
        holder.listView.setLayoutManager(lm);
        holder.listView.setRecycledViewPool(recycledViewPool);
        holder.listView.setHasFixedSize(true);
        // With no item animator, replacing a row's items on rebind happens without change
        // animations.
        holder.listView.setItemAnimator(null);
        // The inner adapter is created once per holder and kept on it, so binding never allocates
        // a new adapter.
        holder.listView.setAdapter(holder.itemAdapter = new DetailAdapter(callback));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        RowSection row = items.get(position);
        holder.titleView.setText(row.title);
        holder.itemAdapter.setItems(row.items);
        holder.listView.scrollToPosition(0);
    }
}
