/*
 * When a season label gains focus, selects that season on the owning DetailActivity unless it is
 * already selected. Losing focus changes nothing.
 */
package app.browse;

import android.view.View;

import com.symeno.player.ui.DetailActivity;

public final class SeasonFocusListener implements View.OnFocusChangeListener {

    public final DetailAdapter adapter;

    public final int seasonNumber;

    public SeasonFocusListener(DetailAdapter detailAdapter, int seasonNumber) {
        this.adapter = detailAdapter;
        this.seasonNumber = seasonNumber;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        DetailAdapter detailAdapter = this.adapter;
        if (hasFocus) {
            DetailActivity detailActivity = (DetailActivity)detailAdapter.owner;
            // Comparing first skips a selectSeason call for the season that is already selected as
            // focus passes over it.
            if (this.seasonNumber != detailActivity.selectedSeason) {
                DetailActivity.selectSeason(detailActivity, this.seasonNumber, detailAdapter);
            }
        }
    }
}
