/*
 * A single object carries the detail screen's three callback roles, and each of them acts on the
 * activity it was built with. onResult hides the loading view and returns if the activity is
 * finishing. Otherwise it writes any error to the plot view when the series has no episodes
 * loaded, then rebinds the series info and series. Card clicks open the item through
 * PlaybackStats, and a successful artwork load hides the name view.
 */
package app.browse;

import android.view.View;

import com.symeno.player.core.model.Series;
import com.symeno.player.data.DetailsCallback;
import com.symeno.player.ui.DetailActivity;

import app.errors.ErrorDetail;
import app.image.loader.ImageLoadCallback;
import app.image.loader.PlaybackStats;

/**
 * Routes the info, image and card callbacks of the detail screen to the activity.
 */
public final class DetailCallbacks implements RowItemCallback, DetailsCallback, ImageLoadCallback {

    public final DetailActivity activity;

    public DetailCallbacks(DetailActivity activity) {
        this.activity = activity;
    }

    // ---- DetailsCallback ----

    @Override
    public void onResult(Object info, ErrorDetail error) {
        Series series = (Series) info;
        final DetailActivity a = activity;
        // The loading view is hidden before the finishing check, so it goes away even when the
        // result is dropped.
        a.loadingView.setVisibility(View.GONE);
        if (a.isFinishing()) return;

        // The error is shown as 'title. message' only when episodes are not loaded; either way the
        // series is bound afterwards.
        if (error != null && !series.episodesLoaded())
            a.plotView.setText(error.title + ". " + error.message);

        a.bindSeriesInfo();
        a.bindSeries();
    }

    // ---- Cards ----

    @Override
    public void onItemClick(RowItem item, View view) {
        PlaybackStats.openItem(activity, item);
    }

    @Override
    public boolean onItemLongClick(RowItem item) {
        // Returning false reports that the long press was not consumed.
        return false;
    }

    @Override
    public void onItemFocus(RowItem item) {}

    // ---- Artwork ----

    @Override
    public void onImageLoaded(boolean ok) {
        // INVISIBLE rather than GONE keeps the name view's space in the layout after the artwork
        // appears.
        if (ok) {
            activity.nameView.setVisibility(View.INVISIBLE);
        }
    }
}
