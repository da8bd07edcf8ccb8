/*
 * Reacts to focus changes in the browse adapters, chosen by kind. Kind 0 scales a grid card and
 * reports it when it gains focus. Kind 1 selects a category row as soon as it gains focus. The
 * second constructor sets kind 2 and keeps the view holder as payload for live-channel rows.
 */
package app.browse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.symeno.player.core.model.MediaItem;

public final class FocusListener implements View.OnFocusChangeListener {

    public final RecyclerView.Adapter host;
    public final Object payload;
    public final int kind;

    public FocusListener(RecyclerView.Adapter host, Object payload, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    public FocusListener(MediaItemAdapter host, MediaItem payload, MediaItemHolder holder) {
        kind = 2;
        this.host = host;
        this.payload = holder;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0: {
                DetailAdapter adapter = (DetailAdapter) host;
                // Runs on both gain and loss, so the card grows to 1.1 and goes back again.
                FocusAnimator.animateFocus(v, hasFocus, 1.1f);
                if (hasFocus) {
                    ((RowItemCallback) adapter.owner).onItemFocus((RowItem) payload);
                }
                return;
            }
            case 1: {
                if (hasFocus) {
                    ((RowAdapter) host).listener.scheduleSelect((ListRow) payload, false);
                }
                return;
            }
            default: {
                if (hasFocus) {
                    ((MediaItemHolder) payload).getBindingAdapterPosition();
                }
                return;
            }
        }
    }
}
