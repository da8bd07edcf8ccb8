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

    public SeasonFocusListener(DetailAdapter detailAdapter, int n) {
        this.adapter = detailAdapter;
        this.seasonNumber = n;
    }

    @Override
    public final void onFocusChange(View view, boolean bl) {
        DetailAdapter detailAdapter = this.adapter;
        if (bl) {
            DetailActivity detailActivity = (DetailActivity)detailAdapter.owner;
            int n = detailActivity.selectedSeason;
            int n2 = this.seasonNumber;
            // Comparing first skips a selectSeason call for the season that is already selected as
            // focus passes over it.
            if (n2 != n) {
                DetailActivity.selectSeason(detailActivity, n2, detailAdapter);
            }
        } else {
            detailAdapter.getClass();
        }
    }
}
