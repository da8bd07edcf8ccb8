/*
 * Receives click, focus and long-press events for grid cards.
 */
package app.browse;

import android.view.View;

public interface RowItemCallback {
    void onItemClick(RowItem item, View view);

    void onItemFocus(RowItem item);

    boolean onItemLongClick(RowItem item);
}
