/*
 * Plain view holder with no extra fields, used for DetailAdapter's season and episode rows.
 */
package app.browse;

import android.view.View;

import app.list.ViewHolderBase;

public final class DetailViewHolder extends ViewHolderBase {

    public DetailViewHolder(View view) {
        super(view);
    }
}
