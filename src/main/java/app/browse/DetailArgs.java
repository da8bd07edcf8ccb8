/*
 * Holds a DetailActivity, a UserDataStore and a position, all set once in the constructor.
 */
package app.browse;

import com.symeno.player.data.UserDataStore;
import com.symeno.player.ui.DetailActivity;

public final class DetailArgs {

    public final DetailActivity activity;

    public final int position;

    public final UserDataStore source;

    public DetailArgs(DetailActivity detailActivity, UserDataStore userDataStore, int position) {
        this.position = position;
        this.activity = detailActivity;
        this.source = userDataStore;
    }
}
