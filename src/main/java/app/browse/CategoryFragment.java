package app.browse;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.TextUtils;
import app.media.util.SortComparator;
import app.media.util.StateView;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;
import com.symeno.player.data.CatalogListener;
import com.symeno.player.data.LoadState;
import com.symeno.player.data.PlaylistRepository;
import com.symeno.player.data.UserDataStore;
import com.symeno.player.data.WatchProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CategoryFragment extends Fragment implements CatalogListener {

    public int mode;

    public TextView titleView;
    public TextView countView;
    public TextView groupNameView;
    public TextView sortView;
    public RecyclerView groupRecycler;
    public RecyclerView itemRecycler;
    public StateView statusView;

    public RowAdapter groupAdapter;
    public MediaItemAdapter liveAdapter;
    public DetailAdapter itemAdapter;

    // The sort order's ordinal plus one.
    public int sortMode = 1;
    public String selectedGroupKey;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public PendingCallback unusedSlot;

    public static final String[] sportKeywords = {
            "deporte", "deportes", "sport", "sports", "futbol", "football",
            "soccer", "liga", "laliga", "champions", "dazn", "eurosport",
            "tenis", "tennis", "nba", "baloncesto", "basket", "f1",
            "formula 1", "motogp", "motor", "boxeo", "boxing", "ufc",
            "mma", "golf", "nfl", "beinsport", "bein", "espn", "gol",
            "copa", "premier", "bundesliga", "serie a", "ligue 1"
    };

    public static CategoryFragment newInstance(int mode) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        mode = arguments.getInt("mode");

        View root = inflater.inflate(R.layout.fragment_category, container, false);
        titleView = root.findViewById(R.id.catTitle);
        countView = root.findViewById(R.id.catCount);
        groupNameView = root.findViewById(R.id.groupTitle);
        sortView = root.findViewById(R.id.sortButton);
        groupRecycler = root.findViewById(R.id.groupRecycler);
        itemRecycler = root.findViewById(R.id.itemRecycler);
        statusView = new StateView(root);

        titleView.setText(mode == 0 ? "TV en directo"
                : mode == 1 ? "Películas"
                : mode == 2 ? "Series" : "Deportes");

        groupRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupRecycler.setItemAnimator(null);
        groupAdapter = new RowAdapter(new ItemActionHandler(this));
        groupRecycler.setAdapter(groupAdapter);

        if (mode == 0 || mode == 3) {
            itemRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            liveAdapter = new MediaItemAdapter(new ItemActionHandler(this));
            itemRecycler.setAdapter(liveAdapter);
            sortView.setVisibility(View.GONE);
        } else {
            // Columns of 144dp in the width left after the fixed side parts.
            Resources res = getResources();
            float widthDp = res.getDisplayMetrics().widthPixels / res.getDisplayMetrics().density;
            float gridWidthDp = widthDp - 72f - 260f - 36f;
            int columns = Math.max(3, (int) (gridWidthDp / 144f));
            itemRecycler.setLayoutManager(new GridLayoutManager(getActivity(), columns));
            itemAdapter = new DetailAdapter(new ItemActionHandler(this));
            itemRecycler.setAdapter(itemAdapter);
            sortView.setText(SearchHelpers.sortLabel(sortMode));
            FocusAnimator.attachFocusAnimation(sortView, 1.05f);
            sortView.setOnClickListener(new MenuClickListener(0, this));
        }
        itemRecycler.setItemAnimator(null);
        itemRecycler.setHasFixedSize(true);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RumbaApp.instance.loader.addListener(this);
        reloadGroups();
    }

    @Override
    public void onPause() {
        super.onPause();
        RumbaApp.instance.loader.removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onChanged() {
        if (isAdded()) {
            reloadGroups();
        }
    }

    public static boolean isSportGroup(String group) {
        String normalized = " " + TextUtils.normalizeTitle(group) + " ";
        for (String keyword : sportKeywords) {
            if (normalized.contains(" " + keyword + " ")) {
                return true;
            }
        }
        return false;
    }

    public final void reloadGroups() {
        PlaylistRepository repository = RumbaApp.instance.loader;
        Catalog catalog = repository.getCatalog();
        if (catalog == null) {
            if (repository.getStatus() == LoadState.LOADING) {
                statusView.showLoading(getString(R.string.preparing_lists));
            } else {
                statusView.showMessage("No hay ninguna lista activa",
                        "Añade o selecciona una lista en «Mis listas».",
                        "Mis listas", new MainTabRunnable(this, 0), null, null);
            }
            return;
        }
        statusView.panel.setVisibility(View.GONE);

        HashSet<String> hidden = RumbaApp.instance.settings.getHiddenGroups();
        List<String> groups;
        Map<String, Integer> counts = new HashMap<>();
        int total;
        if (mode == 1) {
            groups = catalog.movieGroups;
            for (MediaItem item : catalog.movies) {
                counts.merge(item.group, 1, Integer::sum);
            }
            total = catalog.movies.size();
        } else if (mode == 2) {
            groups = catalog.seriesGroups;
            for (Series series : catalog.series.values()) {
                counts.merge(series.group, 1, Integer::sum);
            }
            total = catalog.series.size();
        } else {
            ArrayList<String> sportGroups = new ArrayList<>();
            for (String group : catalog.liveGroups) {
                if (mode != 0 && !isSportGroup(group)) {
                    continue;
                }
                sportGroups.add(group);
            }
            groups = sportGroups;
            for (MediaItem item : catalog.live) {
                counts.merge(item.group, 1, Integer::sum);
            }
            total = 0;
            for (String group : groups) {
                total += counts.getOrDefault(group, 0);
            }
        }

        if (mode == 3 && groups.isEmpty()) {
            statusView.showMessage("Sin categorías deportivas",
                    "Tu lista no tiene categorías que se puedan identificar como deportes. Revisa «TV en directo».",
                    "TV en directo", new MainTabRunnable(this, 1), null, null);
            return;
        }

        ArrayList<ListRow> rows = new ArrayList<>();
        int allVisible = 0;
        for (String group : groups) {
            if (!hidden.contains(group)) {
                allVisible += counts.getOrDefault(group, 0);
            }
        }
        // A null key is the mode's whole pool; favourites are offered on every screen.
        rows.add(new ListRow(allVisible, null, "Todas"));
        rows.add(new ListRow(-1, "\u0001fav", "★ Favoritos"));
        for (String group : groups) {
            if (!hidden.contains(group)) {
                rows.add(new ListRow(counts.getOrDefault(group, 0), group, group));
            }
        }

        groupAdapter.rows.clear();
        groupAdapter.rows.addAll(rows);
        groupAdapter.notifyDataSetChanged();
        countView.setText(String.format(Locale.getDefault(), "%,d disponibles", total));

        if (selectedGroupKey == null && !groupAdapter.rows.isEmpty()) {
            selectGroup(rows.get(0), false);
        } else {
            for (ListRow row : rows) {
                if (row.title != null && row.title.equals(selectedGroupKey)) {
                    selectGroup(row, false);
                    break;
                }
            }
        }
        handler.post(new MainTabRunnable(this, 2));
    }

    public final void selectGroup(ListRow row, boolean keepSelection) {
        if (!isAdded()) {
            return;
        }
        Catalog catalog = RumbaApp.instance.loader.getCatalog();
        if (catalog == null) {
            return;
        }
        for (int i = 0; i < groupAdapter.rows.size(); i++) {
            if (groupAdapter.rows.get(i) == row) {
                int previous = groupAdapter.selectedIndex;
                groupAdapter.selectedIndex = i;
                groupAdapter.notifyItemChanged(previous);
                groupAdapter.notifyItemChanged(i);
            }
        }
        selectedGroupKey = row.title;
        String visibleTitle = row.subtitle;
        groupNameView.setText(visibleTitle);

        HashSet<String> hidden = RumbaApp.instance.settings.getHiddenGroups();
        UserDataStore user = RumbaApp.instance.fileStore;

        if (mode == 0 || mode == 3) {
            ArrayList<MediaItem> channels = new ArrayList<>();
            for (MediaItem channel : catalog.live) {
                if (hidden.contains(channel.group) || (mode == 3 && !isSportGroup(channel.group))) {
                    continue;
                }
                if (row.title != null) {
                    boolean favorite = "\u0001fav".equals(row.title);
                    if (favorite ? !user.isFavorite(channel.id) : !row.title.equals(channel.group)) {
                        continue;
                    }
                }
                channels.add(channel);
            }
            liveAdapter.selectedId = RumbaApp.instance.settings.getLastChannel();
            liveAdapter.notifyDataSetChanged();
            liveAdapter.items.clear();
            liveAdapter.items.addAll(channels);
            liveAdapter.notifyDataSetChanged();
            if (channels.isEmpty()) {
                groupNameView.setText(visibleTitle + " · vacío");
            }
        } else {
            if (mode == 1) {
                ArrayList<MediaItem> movies = new ArrayList<>();
                for (MediaItem movie : catalog.movies) {
                    if (hidden.contains(movie.group)) {
                        continue;
                    }
                    if (row.title != null) {
                        boolean favorite = "\u0001fav".equals(row.title);
                        if (favorite ? !user.isFavorite(movie.id) : !row.title.equals(movie.group)) {
                            continue;
                        }
                    }
                    movies.add(movie);
                }
                switch (sortMode - 1) {
                    case 1:
                        Collections.sort(movies, Comparator.comparing(item -> TextUtils.normalizeTitle(item.name)));
                        break;
                    case 2:
                        Collections.sort(movies, new SortComparator(4));
                        break;
                    case 3:
                        Collections.sort(movies, new SortComparator(5));
                        break;
                    case 4:
                        Collections.sort(movies, new SortComparator(6));
                        break;
                    default:
                        break;
                }
                ArrayList<RowItem> movieItems = new ArrayList<>(movies.size());
                for (MediaItem movie : movies) {
                    RowItem item = RowItem.fromMediaItem(movie);
                    WatchProgress progress = user.getProgress(movie.id);
                    if (progress != null && !progress.watched && progress.position > 30_000) {
                        item.progressPercent = progress.getPercent();
                    }
                    movieItems.add(item);
                }
                itemAdapter.setItems(movieItems);
            } else {
                ArrayList<Series> seriesList = new ArrayList<>();
                for (Series series : catalog.series.values()) {
                    if (hidden.contains(series.group)) {
                        continue;
                    }
                    if (row.title != null) {
                        boolean favorite = "\u0001fav".equals(row.title);
                        if (favorite ? !user.isFavorite(series.key) : !row.title.equals(series.group)) {
                            continue;
                        }
                    }
                    seriesList.add(series);
                }
                switch (sortMode - 1) {
                    case 1:
                        Collections.sort(seriesList, Comparator.comparing(item -> TextUtils.normalizeTitle(item.name)));
                        break;
                    case 2:
                        Collections.sort(seriesList, new SortComparator(7));
                        break;
                    case 3:
                        Collections.sort(seriesList, new SortComparator(8));
                        break;
                    case 4:
                        Collections.sort(seriesList, new SortComparator(3));
                        break;
                    default:
                        break;
                }
                ArrayList<RowItem> seriesItems = new ArrayList<>(seriesList.size());
                for (Series series : seriesList) {
                    seriesItems.add(RowItem.fromSeries(series));
                }
                itemAdapter.setItems(seriesItems);
            }
        }
        itemRecycler.scrollToPosition(0);
        if (keepSelection) {
            handler.postDelayed(new MainTabRunnable(this, 3), 80);
        }
    }
}
