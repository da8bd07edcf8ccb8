/*
 * Detail screen for either a single catalog item or a series, chosen from the "item" and "series"
 * intent extras and looked up in the loaded catalog. It finishes at once if there is no catalog or
 * neither is found, and the item wins when both are given. For an item it fills text, artwork and
 * action buttons, fetches details when the plot is missing, and lists up to 20 movies of the same
 * group. For a series it shows the info and then either fetches episodes or builds the season and
 * episode lists. onResume rebuilds the action buttons from UserDataStore so progress and favorite
 * state show changes made elsewhere.
 */
package com.symeno.player.ui;

import app.http.TextUtils;

import app.callbacks.ViewActionListener;
import app.callbacks.DispatchRunnable;
import app.callbacks.MediaSourceHelper;

import app.browse.DetailArgs;
import app.browse.PlayNextClickListener;
import app.browse.DetailAdapter;
import app.browse.FocusAnimator;
import app.browse.PlayActionListener;
import app.browse.DetailCallbacks;
import app.browse.RowItem;

import android.os.Bundle;
import app.browse.ScreenHelpers;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.loader.ImageLoader;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;
import com.symeno.player.data.UserDataStore;
import com.symeno.player.data.WatchProgress;


import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Ficha de película o serie: info, poster, acciones y episodios por temporada. */
public final class DetailActivity extends AppCompatActivity {

    // Vistas del layout de detalle (cacheadas en onCreate)
    public TextView titleView, kindView, plotView, infoView;
    public ImageView backdropView, posterView;
    public TextView nameView;
    public LinearLayout metaRow, actionsLayout;
    public ProgressBar progressBar;
    public View loadingView;
    public RecyclerView seasonsList, episodesList;

    public MediaItem item;
    public Series series;
    /**
     * Stays -1 until bindSeries picks a season; selectSeason changes it afterwards.
     */
    public int selectedSeason = -1;
    /**
     * Null until bindSeries runs, which is why onResume checks it.
     */
    public DetailAdapter episodeAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        titleView = findViewById(R.id.title);
        kindView = findViewById(R.id.detail_kind);
        plotView = findViewById(R.id.detail_plot);
        infoView = findViewById(R.id.detail_info);
        backdropView = findViewById(R.id.detail_backdrop);
        posterView = findViewById(R.id.detail_poster);
        nameView = findViewById(R.id.detail_name);
        metaRow = findViewById(R.id.detail_meta_row);
        actionsLayout = findViewById(R.id.detail_actions);
        progressBar = findViewById(R.id.detail_progress_bar);
        loadingView = findViewById(R.id.detail_loading);
        seasonsList = findViewById(R.id.seasons_list);
        episodesList = findViewById(R.id.episodes_list);

        Catalog catalog = RumbaApp.instance.loader.getCatalog();
        if (catalog == null) {
            finish();
            return;
        }
        String itemId = getIntent().getStringExtra("item");
        String seriesKey = getIntent().getStringExtra("series");
        if (itemId != null) item = catalog.findById(itemId);
        if (seriesKey != null) series = catalog.series.get(seriesKey);
        if (item == null && series == null) {
            finish();
            return;
        }

        if (item != null) {
            bindMovie();
            // Sin sinopsis: pedir los detalles
            if (item.plot == null && RumbaApp.instance.loader.hasApi()) {
                loadingView.setVisibility(View.VISIBLE);
                RumbaApp.instance.loader.loadDetails(item, new DispatchRunnable(1, this));
            }
            // Relacionados: otras de la misma categoría
            ArrayList<RowItem> related = new ArrayList<>();
            // Matches by group with an identity check that excludes the item itself; an item with
            // no group gets no related row. The list stops at 20.
            for (MediaItem peli : catalog.movies) {
                if (peli != item && item.group != null && item.group.equals(peli.group)) {
                    related.add(RowItem.fromMediaItem(peli));
                    if (related.size() >= 20) break;
                }
            }
            if (!related.isEmpty()) {
                findViewById(R.id.related_section).setVisibility(View.VISIBLE);
                RecyclerView relatedList = findViewById(R.id.related_list);
                relatedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                DetailAdapter relatedAdapter = new DetailAdapter(new DetailCallbacks(this));
                relatedList.setAdapter(relatedAdapter);
                relatedAdapter.setItems(related);
            }
        } else {
            bindSeriesInfo();
            // Fetches when episodes are not loaded yet, or when a provider id exists but the
            // loaded series holds zero episodes; otherwise it builds the lists directly.
            if (!series.episodesLoaded() || (series.providerId != null && series.episodeCount() == 0)) {
                loadingView.setVisibility(View.VISIBLE);
                RumbaApp.instance.loader.loadSeries(series, new DetailCallbacks(this));
            } else {
                bindSeries();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the buttons are rebuilt then as well.
        if (item != null) {
            bindMovieActions();
            return;
        }
        // Series buttons are rebuilt only once episodes exist, and notifyDataSetChanged() is called
        // on the episode adapter as bindSeries does after filling it.
        if (series != null && series.episodesLoaded()) {
            bindSeriesActions();
            if (episodeAdapter != null) episodeAdapter.notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- película

    public final void bindMovie() {
        // The group, when present, is appended in upper case after a separator.
        kindView.setText("PELÍCULA" + (item.group != null ? "  ·  " + item.group.toUpperCase() : ""));
        titleView.setText(item.name);
        MediaSourceHelper.fillMetaRow(metaRow, item.year, item.duration, item.genre, item.rating,
                item.ageRating, item.quality);
        setPlot(item.plot);

        // Director and cast lines are joined by a newline only when both exist; if neither does,
        // the info view is hidden.
        StringBuilder credits = new StringBuilder();
        if (!TextUtils.isBlank(item.director)) credits.append("Dirección: ").append(item.director);
        if (!TextUtils.isBlank(item.cast)) {
            if (credits.length() > 0) credits.append("\n");
            credits.append("Reparto: ").append(item.cast);
        }
        infoView.setText(credits);
        infoView.setVisibility(credits.length() == 0 ? View.GONE : View.VISIBLE);

        bindArtwork(item.logo, item.backdrop, item.name);
        bindMovieActions();
    }

    public final void bindMovieActions() {
        actionsLayout.removeAllViews();
        UserDataStore data = RumbaApp.instance.fileStore;
        WatchProgress progress = data.getProgress(item.id);
        // Resuming needs an unfinished entry past 30 s. Example: 3,725,000 ms is 3725 s, which
        // formats as 1:02:05, while 754,000 ms gives 12:34 without an hour part.
        boolean resuming = progress != null && !progress.watched && progress.position > 30_000;
        if (resuming) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress.getPercent());
            long totalSeconds = progress.position / 1000L;
            long hours = totalSeconds / 3600L;
            long minutes = totalSeconds % 3600L / 60L;
            long seconds = totalSeconds % 60L;
            String time = hours > 0L
                    ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
                    : String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
            addActionButton(getString(R.string.detail_continue) + " ("
                    + time + ")", R.drawable.ic_play, true, new PlayActionListener(this, 0));
            addActionButton(getString(R.string.detail_restart), R.drawable.ic_replay, false,
                    new PlayActionListener(this, 1));
        } else {
            progressBar.setVisibility(View.GONE);
            addActionButton(getString(R.string.detail_play), R.drawable.ic_play, true,
                    new PlayActionListener(this, 2));
        }
        // Favorites for an item are keyed by its id; the DetailArgs index 0 marks the movie case.
        addFavoriteButton(item.id, new DetailArgs(this, data, 0));
        // The first child is the play or continue button, added first in both branches, so focus
        // lands there.
        actionsLayout.getChildAt(0).requestFocus();
    }

    // ---------------------------------------------------------------- serie

    public final void bindSeriesInfo() {
        kindView.setText("SERIE" + (series.group != null ? "  ·  " + series.group.toUpperCase() : ""));
        titleView.setText(series.name);
        // Left null while episodes are not loaded; otherwise a singular or plural season count,
        // for example "3 temporadas".
        String seasonsText = null;
        if (series.episodesLoaded()) {
            seasonsText = series.seasons.size() + (series.seasons.size() == 1 ? " temporada" : " temporadas");
        }
        MediaSourceHelper.fillMetaRow(metaRow, series.year, seasonsText, series.genre, series.rating,
                null, null);
        setPlot(series.plot);

        StringBuilder credits = new StringBuilder();
        if (!TextUtils.isBlank(series.director)) credits.append("Dirección: ").append(series.director);
        if (!TextUtils.isBlank(series.cast)) {
            if (credits.length() > 0) credits.append("\n");
            credits.append("Reparto: ").append(series.cast);
        }
        infoView.setText(credits);
        infoView.setVisibility(credits.length() == 0 ? View.GONE : View.VISIBLE);
        bindArtwork(series.cover, series.backdrop, series.name);
        // Before episodes load, findNextEpisode returns null, so only the favorite button is added
        // and it takes focus.
        bindSeriesActions();
    }

    /** Muestra las temporadas y los episodios de la serie. */
    public final void bindSeries() {
        // Without episodes, the placeholder text is shown only if no plot is already displayed.
        if (!series.episodesLoaded()) {
            if (TextUtils.isBlank(plotView.getText().toString()))
                setPlot("No hay episodios disponibles para esta serie.");
            return;
        }
        findViewById(R.id.episodes_container).setVisibility(View.VISIBLE);
        ArrayList<Integer> seasons = new ArrayList<>(series.seasons.keySet());
        // Se abre en la temporada del próximo episodio a ver
        MediaItem next = findNextEpisode();
        // Opens on the season of the next episode to watch, or else on the first season key.
        selectedSeason = next != null ? next.season : seasons.get(0);

        seasonsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        seasonsList.setAdapter(new DetailAdapter(this, seasons));

        episodesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        episodeAdapter = new DetailAdapter(this);
        episodesList.setAdapter(episodeAdapter);
        List<MediaItem> episodes = series.seasons.get(selectedSeason);
        episodeAdapter.items.clear();
        if (episodes != null) episodeAdapter.items.addAll(episodes);
        episodeAdapter.notifyDataSetChanged();

        // The list is scrolled only when the next episode is past the first position, by passing
        // its index to scrollToPosition.
        if (next != null) {
            List<MediaItem> eps = series.seasons.get(selectedSeason);
            int index = eps.indexOf(next);
            if (index > 0) episodesList.scrollToPosition(index);
        }
        bindSeriesActions();
    }

    /**
     * The label appends season and episode, for example "T2 E5", and the listener receives the
     * episode and whether it resumes.
     */
    public final void bindSeriesActions() {
        actionsLayout.removeAllViews();
        UserDataStore data = RumbaApp.instance.fileStore;
        MediaItem next = findNextEpisode();
        if (next != null) {
            WatchProgress p = data.getProgress(next.id);
            boolean resuming = p != null && !p.watched && p.position > 30_000;
            String label = (resuming ? getString(R.string.detail_continue) : getString(R.string.detail_play))
                    + "  T" + next.season + " E" + next.episode;
            addActionButton(label, R.drawable.ic_play, true, new PlayNextClickListener(this, next, resuming));
        }
        addFavoriteButton(series.key, new DetailArgs(this, data, 1));
        actionsLayout.getChildAt(0).requestFocus();
    }

    /**
     * El capítulo al que conviene saltar: el siguiente al último visto, el que
     * está en curso o el primero.
     */
    public final MediaItem findNextEpisode() {
        // Uses the most recently updated progress among the series' episodes. A finished episode
        // leads to the one after it, or stays on itself if it is the last; an unfinished one is
        // returned as is. If there is no progress or its episode is not in the list, the first
        // episode is returned, or null when there are none.
        if (!series.episodesLoaded()) return null;
        UserDataStore data = RumbaApp.instance.fileStore;
        WatchProgress progress = data.findSeriesProgress(series.key);
        List<MediaItem> all = series.allEpisodes();
        if (progress != null) {
            for (MediaItem ep : all) {
                if (ep.id.equals(progress.item.id)) {
                    if (progress.watched) {
                        MediaItem next = series.nextAfter(ep);
                        return next != null ? next : ep;
                    }
                    return ep;
                }
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    // ---------------------------------------------------------------- comunes

    public final void addFavoriteButton(String id, DetailArgs args) {
        // Label and icon reflect the stored favorite state at build time; the buttons are rebuilt
        // on resume to pick up changes.
        boolean favorite = RumbaApp.instance.fileStore.isFavorite(id);
        addActionButton(getString(favorite ? R.string.detail_remove_favorite : R.string.detail_add_favorite),
                favorite ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark, false,
                new ViewActionListener(this, 3, args));
    }

    /**
     * Primary buttons use a different layout. An icon of 0 means no drawable; otherwise it is
     * placed on the start side.
     */
    public final void addActionButton(String text, int icon, boolean primary, View.OnClickListener onClick) {
        TextView button = (TextView) LayoutInflater.from(this).inflate(
                primary ? R.layout.item_action_primary : R.layout.item_action, actionsLayout, false);
        button.setText(text);
        if (icon != 0) button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        button.setOnClickListener(onClick);
        FocusAnimator.attachFocusAnimation(button, 1.06f);
        actionsLayout.addView(button);
    }

    public final void bindArtwork(String poster, String backdrop, String name) {
        nameView.setText(name);
        nameView.setVisibility(View.VISIBLE);
        // The poster is requested at 170 dp wide with a 2:3 shape; for example, 340 px wide gives
        // 510 px high.
        int posterWidth = DetailAdapter.dpToPx(getResources(), 170);
        ImageLoader.getInstance(this).load(poster, posterView, posterWidth, posterWidth * 3 / 2,
                new DetailCallbacks(this));
        ScreenHelpers.loadWideImage(backdropView, backdrop, poster);
    }

    /**
     * A null plot becomes empty text, and a blank plot hides the view.
     */
    public final void setPlot(String plot) {
        plotView.setText(plot != null ? plot : "");
        plotView.setVisibility(TextUtils.isBlank(plot) ? View.GONE : View.VISIBLE);
    }

    /**
     * Requires bindSeries to have created episodeAdapter. It stores the season, calls
     * notifyDataSetChanged() on the season adapter, refills the episode adapter with that season's
     * episodes (or none if absent) and scrolls the episode list to position 0.
     */
    public static void selectSeason(DetailActivity activity, int season, RecyclerView.Adapter seasonAdapter) {
        activity.selectedSeason = season;
        seasonAdapter.notifyDataSetChanged();
        DetailAdapter adapter = activity.episodeAdapter;
        List<MediaItem> episodes = activity.series.seasons.get(season);
        adapter.items.clear();
        if (episodes != null) adapter.items.addAll(episodes);
        adapter.notifyDataSetChanged();
        activity.episodesList.scrollToPosition(0);
    }
}
