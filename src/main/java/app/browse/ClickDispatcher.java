/*
 * Click handler shared by two lists, with kind deciding what index means. Kind 0 treats index as a
 * season number in a DetailAdapter, and any other kind treats it as an option position in a
 * PopupHolder's menu.
 */
package app.browse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.menu.Popup;
import app.menu.PopupHolder;

import com.symeno.player.ui.DetailActivity;

public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;

    public final Object holder;

    public final int index;

    public ClickDispatcher(Object adapterBase, int index, int kind) {
        this.kind = kind;
        this.holder = adapterBase;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default: {
                PopupHolder popupHolder = (PopupHolder) this.holder;
                Popup popup = popupHolder.menu;
                // An option is applied only when it differs from the selected one, but the dialog
                // is dismissed on every click.
                if (this.index != popupHolder.selected) {
                    Popup.choose(popup, popupHolder.options[this.index]);
                }
                popup.dialog.dismiss();
                return;
            }
            case 0: 
        }
        DetailAdapter detailAdapter = (DetailAdapter) this.holder;
        DetailActivity detailActivity = (DetailActivity) detailAdapter.owner;
        // After the season is selected, focus moves to the episodes list.
        DetailActivity.selectSeason(detailActivity, this.index, detailAdapter);
        detailActivity.episodesList.requestFocus();
    }
}
