/*
 * Keeps the user's favorites, watch progress, viewing history and recently opened live channels in
 * one in-memory UserLibrary. The constructor loads it from user_data.json in the given directory,
 * and it is written back after each change. Each public mutator is synchronized, edits the state
 * and then calls save. save serializes under the same lock and hands the JSON string to one
 * background thread, which writes a .tmp file and renames it over the real one. Insertion order
 * stands for recency: favorites and progress entries added last are treated as newest, and readers
 * reverse that order to show newest first.
 */
package com.symeno.player.data;

import com.google.gson.Gson;
import com.symeno.player.core.model.ContentType;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;

import app.image.loader.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Favoritos, historial y "seguir viendo". Persistido como un único JSON. */
public final class UserDataStore {

    /**
     * Caps on stored entries: history and recent channels drop their last (oldest) elements, and
     * progress evicts its first-inserted key.
     */
    private static final int MAX_HISTORY = 300;
    private static final int MAX_PROGRESS = 2000;
    private static final int MAX_RECENT = 20;

    private final java.io.File file;
    private final Gson codec = new Gson();
    /**
     * One worker thread, so writes run one at a time in submission order and never share the .tmp
     * file concurrently.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Replaced only in the constructor; every read and change of its contents happens while
     * holding this object's monitor.
     */
    private UserLibrary state;

    /**
     * Reads the file synchronously on the calling thread; a missing file simply starts an empty
     * library.
     */
    public UserDataStore(java.io.File dir) {
        file = new java.io.File(dir, "user_data.json");
        UserLibrary loaded;
        if (!file.exists()) {
            loaded = new UserLibrary();
        } else {
            try (java.io.InputStreamReader reader = new java.io.InputStreamReader(
                    new java.io.FileInputStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
                loaded = codec.fromJson(reader, UserLibrary.class);
                // Gson yields null when the input holds no JSON value, for example an empty file.
                if (loaded == null) {
                    loaded = new UserLibrary();
                } else {
                    // A JSON document missing a field leaves it null; filling each one in lets
                    // every other method use the collections without null checks.
                    if (loaded.favorites == null) loaded.favorites = new LinkedHashMap<>();
                    if (loaded.progress == null) loaded.progress = new LinkedHashMap<>();
                    if (loaded.history == null) loaded.history = new ArrayList<>();
                    if (loaded.recentChannels == null) loaded.recentChannels = new ArrayList<>();
                }
            } catch (Exception e) {
                AppLog.error("datos de usuario dañados, se conserva copia", e);
                // Moves the unreadable file aside as user_data.json.corrupto so the next save,
                // which writes a fresh empty library, does not overwrite it.
                file.renameTo(new java.io.File(file.getPath() + ".corrupto"));
                loaded = new UserLibrary();
            }
        }
        state = loaded;
    }

    // ---------------------------------------------------------------- favoritos

    public synchronized boolean isFavorite(String id) {
        return state.favorites.containsKey(id);
    }

    /**
     * Returns a new list, newest first, because toggleFavorite adds each new favorite at the end
     * of the map.
     */
    public synchronized ArrayList<WatchedItem> getFavorites() {
        ArrayList<WatchedItem> list = new ArrayList<>(state.favorites.values());
        Collections.reverse(list);
        return list;
    }

    /** @return el nuevo estado: true si quedó como favorito. */
    public synchronized boolean toggleFavorite(WatchedItem item) {
        boolean added;
        if (state.favorites.remove(item.id) != null) {
            added = false;
        } else {
            state.favorites.put(item.id, item);
            added = true;
        }
        save();
        return added;
    }

    // ---------------------------------------------------------------- progreso

    public synchronized WatchProgress getProgress(String id) {
        return state.progress.get(id);
    }

    /** Progreso actualizado más recientemente entre los episodios de una serie. */
    public synchronized WatchProgress findSeriesProgress(String seriesKey) {
        WatchProgress best = null;
        for (WatchProgress p : state.progress.values()) {
            if (p.item == null || !seriesKey.equals(p.item.seriesKey)) continue;
            if (best == null || p.updated > best.updated) best = p;
        }
        return best;
    }

    /** Contenidos con progreso sin terminar, el más reciente primero. */
    public synchronized ArrayList<WatchProgress> getContinueWatching(int limit) {
        ArrayList<WatchProgress> all = new ArrayList<>();
        List<WatchProgress> list = new ArrayList<>(state.progress.values());
        Collections.reverse(list);
        java.util.Set<String> seriesUsed = new java.util.HashSet<>();
        for (WatchProgress p : list) {
            if (p.watched || p.position < 30_000) continue;
            if (p.item == null) continue;
            // Para series, una sola entrada: el episodio más reciente en que se quedó
            if (p.item.seriesKey != null && !seriesUsed.add(p.item.seriesKey)) continue;
            all.add(p);
            if (all.size() >= limit) break;
        }
        return all;
    }

    public synchronized void saveProgress(MediaItem item, long position, long duration) {
        // Live streams have no resumable position, and a non-positive duration would make the
        // watched test meaningless, so both are ignored.
        if (item.type == ContentType.LIVE || duration <= 0) return;
        // Removing before re-putting moves the entry to the end of the map, marking it most recent
        // for readers and eviction.
        WatchProgress p = state.progress.remove(item.id); // re-inserta al final (orden)
        if (p == null) p = new WatchProgress();
        p.position = position;
        p.duration = duration;
        p.updated = System.currentTimeMillis();
        p.item = toHistoryEntry(item);
        // Positions are in milliseconds. Finished at 95% or with under 2 minutes left. Example:
        // for 6,000,000 ms (100 min), 95% is 95 min and the 2-minute rule gives 98 min, so it
        // counts at 95 min. For 1,800,000 ms (30 min), the 2-minute rule triggers first, at 28
        // min.
        p.watched = position >= duration * 0.95 || (duration - position) < 2 * 60 * 1000L;
        state.progress.put(item.id, p);
        // The first key is the least recently saved entry, so the oldest progress is dropped until
        // the cap holds.
        while (state.progress.size() > MAX_PROGRESS) {
            Iterator<String> it = state.progress.keySet().iterator();
            it.next();
            it.remove();
        }
        save();
    }

    /**
     * Uses get rather than remove, so an existing entry keeps its place in recency order and no
     * cap trimming happens here.
     */
    public synchronized void setWatched(MediaItem item, boolean watched) {
        WatchProgress p = state.progress.get(item.id);
        if (p == null) {
            p = new WatchProgress();
            // Entrada nueva con los datos del ítem.
            p.item = toHistoryEntry(item);
            state.progress.put(item.id, p);
        }
        p.watched = watched;
        // Resetting the position to zero drops the item below the 30 s threshold used for resuming
        // and for continue-watching.
        if (!watched) p.position = 0;
        p.updated = System.currentTimeMillis();
        save();
    }

    // ---------------------------------------------------------------- historial

    public synchronized void addToHistory(MediaItem item) {
        WatchedItem entry = toHistoryEntry(item);
        // Sin duplicados: se sube el repetido al inicio
        state.history.removeIf(h -> h.id.equals(entry.id));
        state.history.add(0, entry);
        while (state.history.size() > MAX_HISTORY) state.history.remove(state.history.size() - 1);

        // Live items are also tracked by id alone in the short recent-channels list, newest at
        // index 0.
        if (item.type == ContentType.LIVE) {
            state.recentChannels.remove(item.id);
            state.recentChannels.add(0, item.id);
            while (state.recentChannels.size() > MAX_RECENT) state.recentChannels.remove(state.recentChannels.size() - 1);
        }
        save();
    }

    /**
     * A new list so callers cannot change the stored order; the entries themselves are the same
     * objects.
     */
    public synchronized ArrayList<WatchedItem> getHistory() {
        return new ArrayList<>(state.history);
    }

    public synchronized ArrayList<String> getRecentChannels() {
        return new ArrayList<>(state.recentChannels);
    }

    public synchronized void clearHistory() {
        state.history.clear();
        state.recentChannels.clear();
        save();
    }

    public synchronized void clearProgress() {
        state.progress.clear();
        save();
    }

    // ---------------------------------------------------------------- helpers

    public static WatchedItem toHistoryEntry(MediaItem item) {
        WatchedItem e = new WatchedItem();
        e.id = item.id;
        e.type = item.type.name();
        e.name = item.name;
        e.image = item.type == ContentType.EPISODE && item.backdrop != null ? item.backdrop : item.logo;
        e.seriesKey = item.seriesKey;
        e.season = item.season;
        e.episode = item.episode;
        e.time = System.currentTimeMillis();
        return e;
    }

    /**
     * The id equals the series key, so a series favorite shares its key with what DetailActivity
     * passes to isFavorite.
     */
    public static WatchedItem toSeriesEntry(Series series) {
        WatchedItem e = new WatchedItem();
        e.id = series.key;
        e.type = "SERIES";
        e.name = series.name;
        e.image = series.cover;
        e.seriesKey = series.key;
        e.time = System.currentTimeMillis();
        return e;
    }

    /**
     * Takes the JSON snapshot under the lock so serialization never sees a half-made change, then
     * writes off the calling thread.
     */
    public void save() {
        String json;
        synchronized (this) {
            json = codec.toJson(state);
        }
        io.execute(() -> {
            // Writing to a side file first leaves the previous user_data.json intact if the write
            // fails; on failure the task returns before renaming.
            java.io.File tmp = new java.io.File(file.getPath() + ".tmp");
            try (java.io.OutputStreamWriter out = new java.io.OutputStreamWriter(
                    new java.io.FileOutputStream(tmp), java.nio.charset.StandardCharsets.UTF_8)) {
                out.write(json);
            } catch (Exception e) {
                AppLog.error("no se pudieron guardar los datos de usuario", e);
                return;
            }
            // A failed rename is only logged; the old file stays in place.
            if (!tmp.renameTo(file)) AppLog.warn("no se pudo reemplazar user_data.json");
        });
    }
}
