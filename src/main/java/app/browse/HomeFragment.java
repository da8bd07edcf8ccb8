/*
 * Builds the home screen: a hero panel shows one item's artwork, type, plot and metadata with
 * play, favorite and info buttons, and a vertical list of horizontal rows sits below it. While
 * started, it listens to the shared playlist loader and rebuilds every row from the catalog and
 * the user's saved data on each change. With no catalog it shows a loading, error or empty state
 * instead. showDetail fills the hero and records the shown item in currentItem, and refresh only
 * picks a hero item while currentItem is still null, so later refreshes keep whatever was last
 * shown.
 */
package app.browse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.MediaSourceHelper;
import app.media.util.StateView;
import app.media.util.SortComparator;
import app.input.CallbackAdapter;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.ContentType;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;
import com.symeno.player.data.CatalogListener;
import com.symeno.player.data.PlaylistRepository;
import com.symeno.player.data.UserDataStore;
import com.symeno.player.data.WatchProgress;
import com.symeno.player.data.WatchedItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Inicio: hero con la portada, botones (Reproducir / Mi lista / Info) y las
 * filas del catálogo (recientes, favoritos, canales recientes y una fila por
 * grupo).
 */
public final class HomeFragment extends Fragment implements CatalogListener {
    public ImageView heroImage;
    public TextView typeLabel;
    public TextView titleView;
    public TextView plotView;
    public LinearLayout metaRow;
    public TextView playButton;

    public TextView favoriteButton;
    public TextView infoButton;
    public StateView emptyState;
    public RecyclerView rowList;
    public SectionAdapter rowAdapter;

    /**
     * Item shown in the hero; it stays null until the first showDetail call, and while it is null
     * each refresh chooses a default item.
     */
    public RowItem currentItem;
    public boolean autoFocused;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        heroImage = root.findViewById(R.id.hero_image);
        typeLabel = root.findViewById(R.id.hero_type_label);
        titleView = root.findViewById(R.id.hero_title);
        plotView = root.findViewById(R.id.hero_plot);
        metaRow = root.findViewById(R.id.hero_meta_row);
        playButton = root.findViewById(R.id.hero_play_button);
        favoriteButton = root.findViewById(R.id.hero_favorite_button);
        infoButton = root.findViewById(R.id.hero_info_button);

        // Each hero button scales by the 1.06 factor while focused; the code given to each
        // ActionClickListener (0 for play, 1 for info, 2 for favorite) tells the shared listener
        // class which button was pressed.
        FocusAnimator.attachFocusAnimation(playButton, 1.06f);
        FocusAnimator.attachFocusAnimation(favoriteButton, 1.06f);
        FocusAnimator.attachFocusAnimation(infoButton, 1.06f);
        playButton.setOnClickListener(new ActionClickListener(this, 0));
        infoButton.setOnClickListener(new ActionClickListener(this, 1));
        favoriteButton.setOnClickListener(new ActionClickListener(this, 2));

        // StateView wraps the root so refresh can show loading, error and empty messages in place
        // of the rows.
        emptyState = new StateView(root);
        rowList = root.findViewById(R.id.home_row_list);
        requireContext();
        rowList.setLayoutManager(new FocusScrollLayoutManager(requireContext(), RecyclerView.VERTICAL));
        // With no item animator, rows appear and update without RecyclerView's default add, remove
        // and change animations.
        rowList.setItemAnimator(null);
        CallbackAdapter items = new CallbackAdapter(7, this);
        rowAdapter = new SectionAdapter(items);
        rowList.setAdapter(rowAdapter);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so catalog changes only trigger refresh while the
        // fragment is started.
        RumbaApp.instance.loader.addListener(this);
        // Escucha los cambios de foco de toda la vista.
        View root = getView();
        if (root != null) {
            root.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        }
        // Refreshes on every start because changes made while stopped are not delivered to this
        // listener.
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        View root = getView();
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        }
        RumbaApp.instance.loader.removeListener(this);
        // Drops any runnables still queued on mainHandler, so none of them touches the views after
        // the fragment stops.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onChanged() {
        if (isAdded()) refresh();
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FocusTracker focusChangeListener = new FocusTracker(this);
    public SelectRunnable pendingSelection;

    /**
     * Rebuilds the home screen from the current catalog. Rows are collected into a fresh list and
     * swapped into the adapter in one step. Row order is continue watching (up to 20), favorites
     * (up to 30), recent channels, newest movies, updated series, then movie, series and live
     * group rows.
     */
    public void refresh() {
        PlaylistRepository loader = RumbaApp.instance.loader;
        Catalog catalog = loader.getCatalog();
        // Sin catálogo todavía: qué decir depende de en qué estado estamos.
        if (catalog == null) {
            switch (loader.getStatus()) {
                case LOADING:
                    emptyState.showLoading(getString(R.string.state_loading_status));
                    return;
                case ERROR:
                    // When lastError is null, the title falls back to a fixed message and the body
                    // to an empty string. The retry action runs DataRunnable on the loader, and
                    // the second action runs NavRunnable.
                    emptyState.showMessage(loader.getLastError() != null
                                    ? loader.getLastError().title : "No se pudo cargar la lista",
                            loader.getLastError() != null
                                    ? loader.getLastError().message : "",
                            getString(R.string.state_action_retry), new DataRunnable(loader, 0), "Mis listas", new NavRunnable(this, 0));
                    return;
                default:
                    // Any status other than LOADING or ERROR with no catalog shows the empty-home
                    // message with a single add-source action and no second action.
                    emptyState.showMessage(getString(R.string.home_empty_title),
                            getString(R.string.home_empty_message),
                            getString(R.string.sources_action_add), new NavRunnable(this, 1), null, null);
                    return;
            }
        }
        ((View) emptyState.root).setVisibility(View.GONE);

        UserDataStore userData = RumbaApp.instance.fileStore;
        // Hidden groups filter only the newest and per-group rows below; continue watching,
        // favorites and recent channels keep items from hidden groups.
        HashSet<String> hidden = RumbaApp.instance.settings.getHiddenGroups();
        ArrayList<RowSection> sections = new ArrayList<>();

        // Recientes y favoritos primero.
        ArrayList<RowItem> recent = new ArrayList<>();
        // Each entry keeps its percent, so showDetail later labels the play button as continue
        // when the value is above 0.
        for (WatchProgress p : userData.getContinueWatching(20)) {
            RowItem item = RowItem.fromSavedItem(p.item);
            item.progressPercent = p.getPercent();
            recent.add(item);
        }
        if (!recent.isEmpty()) sections.add(new RowSection(recent, "Seguir viendo"));

        ArrayList<RowItem> favorites = new ArrayList<>();
        // The loop stops at the 30th favorite, so a list of 45 yields a row of 30.
        for (WatchedItem fav : userData.getFavorites()) {
            favorites.add(RowItem.fromSavedItem(fav));
            if (favorites.size() >= 30) break;
        }
        if (!favorites.isEmpty()) sections.add(new RowSection(favorites, "Mis favoritos"));

        ArrayList<RowItem> recentChannels = new ArrayList<>();
        for (String id : userData.getRecentChannels()) {
            // Ids that findById cannot resolve in the current catalog are skipped.
            MediaItem live = catalog.findById(id);
            if (live != null) recentChannels.add(RowItem.fromMediaItem(live));
        }
        if (!recentChannels.isEmpty()) sections.add(new RowSection(recentChannels, "Últimos canales vistos"));

        // Novedades del proveedor: solo los contenidos con fecha de alta (addedAt).
        ArrayList<MediaItem> latestMovies = new ArrayList<>();
        for (MediaItem movie : catalog.movies) {
            if (movie.addedAt > 0 && !hidden.contains(movie.group)) latestMovies.add(movie);
        }
        if (!latestMovies.isEmpty()) {
            // Movies are sorted with SortComparator(9), and only the first 30 are kept; with 50
            // candidates, indices 0 to 29 become the row.
            latestMovies.sort(new SortComparator(9));
            ArrayList<RowItem> latestItems = new ArrayList<>();
            for (int i = 0; i < Math.min(30, latestMovies.size()); i++) latestItems.add(RowItem.fromMediaItem(latestMovies.get(i)));
            sections.add(new RowSection(latestItems, "Últimas películas añadidas"));
        }
        ArrayList<Series> latestSeries = new ArrayList<>();
        for (Series show : catalog.series.values()) {
            if (show.addedAt > 0 && !hidden.contains(show.group)) latestSeries.add(show);
        }
        if (!latestSeries.isEmpty()) {
            // Same as the movie row, but with SortComparator(10) and RowItem.fromSeries.
            latestSeries.sort(new SortComparator(10));
            ArrayList<RowItem> latestItems = new ArrayList<>();
            for (int i = 0; i < Math.min(30, latestSeries.size()); i++) latestItems.add(RowItem.fromSeries(latestSeries.get(i)));
            sections.add(new RowSection(latestItems, "Series actualizadas"));
        }

        // Una fila por grupo de películas, como mucho 12.
        LinkedHashMap<String, ArrayList<RowItem>> movieGroups = new LinkedHashMap<>();
        // Keys are inserted in catalog.movieGroups order, and LinkedHashMap keeps that order, so
        // rows follow the catalog's group order; hidden groups get no key at all.
        for (String group : catalog.movieGroups) {
            if (hidden.contains(group)) continue;
            movieGroups.put(group, new ArrayList<RowItem>());
        }
        for (MediaItem movie : catalog.movies) {
            // A null list means the movie's group is hidden or absent from movieGroups, so the
            // movie is left out; each group keeps only its first 30 movies in catalog order.
            ArrayList<RowItem> list = movieGroups.get(movie.group);
            if (list != null && list.size() < 30) list.add(RowItem.fromMediaItem(movie));
        }
        int movieRows = 0;
        for (Map.Entry<String, ArrayList<RowItem>> entry : movieGroups.entrySet()) {
            // Empty groups are skipped without counting, so the 12-row cap counts only rows
            // actually added; with 15 non-empty groups, the last 3 in group order get no row.
            if (entry.getValue().isEmpty()) continue;
            sections.add(new RowSection(entry.getValue(), entry.getKey()));
            if (++movieRows >= 12) break;
        }

        // Una fila por grupo de series, como mucho 6.
        LinkedHashMap<String, ArrayList<RowItem>> seriesGroups = new LinkedHashMap<>();
        // Same grouping as movies, with titles prefixed by "Series · " and the same 30-item limit
        // per row.
        for (String group : catalog.seriesGroups) {
            if (hidden.contains(group)) continue;
            seriesGroups.put(group, new ArrayList<>());
        }
        for (Series series : catalog.series.values()) {
            ArrayList<RowItem> list = seriesGroups.get(series.group);
            if (list != null && list.size() < 30) list.add(RowItem.fromSeries(series));
        }
        int seriesRows = 0;
        for (Map.Entry<String, ArrayList<RowItem>> entry : seriesGroups.entrySet()) {
            if (entry.getValue().isEmpty()) continue;
            sections.add(new RowSection(entry.getValue(), "Series · " + entry.getKey()));
            if (++seriesRows >= 6) break;
        }

        // Una fila por grupo de canales en directo, como mucho 6.
        LinkedHashMap<String, ArrayList<RowItem>> liveGroups = new LinkedHashMap<>();
        for (String group : catalog.liveGroups) {
            if (hidden.contains(group)) continue;
            liveGroups.put(group, new ArrayList<RowItem>());
        }
        for (MediaItem live : catalog.live) {
            ArrayList<RowItem> list = liveGroups.get(live.group);
            // Channels are grouped exactly like movies, and row titles get the "En directo · "
            // prefix.
            if (list != null && list.size() < 30) list.add(RowItem.fromMediaItem(live));
        }
        int liveRows = 0;
        for (Map.Entry<String, ArrayList<RowItem>> entry : liveGroups.entrySet()) {
            if (entry.getValue().isEmpty()) continue;
            sections.add(new RowSection(entry.getValue(), "En directo · " + entry.getKey()));
            if (++liveRows >= 6) break;
        }

        // The adapter's own list is cleared and refilled rather than replaced, then notifyChanged
        // redraws it.
        rowAdapter.items.clear();
        rowAdapter.items.addAll(sections);
        rowAdapter.notifyDataSetChanged();

        // Hero inicial: el primer contenido con portada que encontremos.
        if (currentItem == null) {
            // Fallback order: first movie with a logo, then first series with a cover, then the
            // first movie, then the first live channel regardless of artwork. An empty catalog
            // leaves the hero as it is.
            RowItem initial = null;
            for (MediaItem movie : catalog.movies) {
                if (movie.logo != null) {
                    initial = RowItem.fromMediaItem(movie);
                    break;
                }
            }
            if (initial == null) {
                for (Series series : catalog.series.values()) {
                    if (series.cover != null) {
                        initial = RowItem.fromSeries(series);
                        break;
                    }
                }
            }
            if (initial == null && !catalog.movies.isEmpty()) initial = RowItem.fromMediaItem(catalog.movies.get(0));
            if (initial == null && !catalog.live.isEmpty()) initial = RowItem.fromMediaItem(catalog.live.get(0));
            if (initial != null) {
                showDetail(initial);
                // Focus moves to the play button only when nothing in the activity has focus, so a
                // refresh does not take focus from a row the user is on.
                if (requireActivity().getCurrentFocus() == null) {
                    playButton.requestFocus();
                }
            }
        }
    }

    /** Muestra un ítem en el hero: portada, sinopsis, nota, metadatos. */
    public void showDetail(RowItem item) {
        // Returns early when detached, because getString below needs an attached fragment.
        if (!isAdded()) return;
        // Set first, so refresh stops choosing a default hero once any item has been shown.
        currentItem = item;

        String type = "PELÍCULA";
        String plot = null;
        String year = null;
        String duration = null;
        String rating = null;
        String ageRating = null;
        String quality = null;
        String genre = null;
        String backdrop = null;
        WatchedItem saved = item.savedItem;
        Series series = item.series;
        // Exactly one source is read: mediaItem first, then series, and otherwise savedItem. In
        // that last case savedItem must be non-null, because its type and id are read.
        if (item.mediaItem != null) {
            MediaItem media = item.mediaItem;
            if (media.type == ContentType.LIVE) type = "EN DIRECTO";
            else if (media.type == ContentType.EPISODE) type = "EPISODIO";
            plot = media.plot;
            year = media.year;
            duration = media.duration;
            genre = media.genre;
            rating = media.rating;
            ageRating = media.ageRating;
            quality = media.quality;
            backdrop = media.backdrop;
            // Película sin sinopsis: se piden sus detalles.
            if (media.type == ContentType.MOVIE && plot == null && RumbaApp.instance.loader.hasApi()) {
                // Details are requested only for movies with no plot and only when the loader
                // reports an API; a SelectRunnable for this same item is passed as the callback.
                RumbaApp.instance.loader.loadDetails(media, new SelectRunnable(this, item, 1));
            }
        } else if (series != null) {
            type = "SERIE";
            plot = series.plot;
            year = series.year;
            genre = series.genre;
            rating = series.rating;
            backdrop = series.backdrop != null ? series.backdrop : null;
        } else {
            // Saved-only items supply no plot or metadata here, so only the type label changes;
            // any other type string keeps the movie label.
            if ("LIVE".equals(saved.type)) type = "EN DIRECTO";
            else if ("SERIES".equals(saved.type)) type = "SERIE";
            else if ("EPISODE".equals(saved.type)) type = "EPISODIO";
        }

        typeLabel.setText(type);
        titleView.setText(item.title);
        plotView.setText(plot != null ? plot : "");
        plotView.setVisibility(plot != null ? View.VISIBLE : View.GONE);
        MediaSourceHelper.fillMetaRow(metaRow, year, duration, genre, rating, ageRating, quality);

        // The favorite key follows the same precedence: media id, else series key, else saved id.
        String favoriteId = item.mediaItem != null ? item.mediaItem.id : series != null ? series.key : saved.id;
        boolean fav = RumbaApp.instance.fileStore.isFavorite(favoriteId);
        favoriteButton.setText(getString(fav ? R.string.action_favorites_remove
                : R.string.action_favorites_add));
        // A continue-watching item at 40 percent gets the continue label; a favorite with 0 gets
        // play.
        playButton.setText(getString(item.progressPercent > 0
                ? R.string.action_continue : R.string.action_play));

        ScreenHelpers.loadWideImage(heroImage, backdrop, item.image);
    }

}
