/*
 * Keeps one active playlist and its parsed catalog, moving the repository through EMPTY, LOADING,
 * READY and ERROR. select queues loadCatalog on a single loader thread. That task takes the
 * catalog from memory or the disk cache, then calls refreshCatalog when a download is due. Each
 * load carries an AtomicBoolean that a later select, a successful runTest or removing its list
 * sets, so stale work stops before it publishes anything. Detail, series and guide requests run
 * on a two-thread pool. Their results, like listener notices, are posted through one main-thread
 * Handler, except guide answers served straight from the cache.
 */
package com.symeno.player.data;

import app.browse.DetailCallbacks;
import app.browse.DispatchRunnable;
import app.browse.ScreenHelpers;

import work.RepositoryTask;

import tasks.DetailTask;

import result.LoadResult;

import app.callbacks.MediaSourceHelper;
import app.http.HttpFetcher;
import app.http.UrlRedactor;
import app.image.loader.AppLog;
import app.input.CallbackAdapter;
import app.playlist.PlaylistLoadException;
import playlist.PlaylistLoader;

import config.ApiConfig;

import iptv.xtream.XtreamCatalog;

import app.errors.ErrorDetail;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.PlaylistSource;
import com.symeno.player.core.model.Series;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

/**
 * Repositorio de la única lista activa. Gestiona el ciclo de vida del catálogo en
 * un hilo de E/S y expone estado + catálogo a la UI por patrón de oyente (los
 * oyentes se avisan siempre en el hilo principal).
 */
public final class PlaylistRepository {

    private final Context app;
    private final PlaylistSourceStore sources;
    private final SettingsStore settings;
    private final CatalogCache cache;
    /**
     * A single thread, so catalog loads, refreshes and tests run one after another in submission
     * order and never overlap.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    /** Pool para fichas y guía EPG, separado del de carga del catálogo. */
    private final ExecutorService details = Executors.newFixedThreadPool(2);
    /**
     * A Handler on the main looper; every post from worker threads (listener notices, detail and
     * test callbacks) goes through it.
     */
    private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Copy-on-write, so a listener may add or remove itself inside onChanged without disturbing
     * the loop in dispatchChanged.
     */
    private final java.util.List<CatalogListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Caché de la guía por canal; una entrada vale 10 minutos. */
    private final Map<String, EpgCacheEntry> epgCache =
            java.util.Collections.synchronizedMap(new java.util.HashMap<>());
    /**
     * The volatile fields are written on the loader thread, in select and in removeSource, and
     * read from the UI and detail threads without locks.
     */
    private volatile XtreamCatalog api;
    private volatile Catalog catalog;
    private volatile PlaylistSource active;
    private volatile LoadState status = LoadState.EMPTY;
    private volatile ErrorDetail lastError;
    /** Token de cancelación de la carga en curso; se sustituye al cambiar de lista activa. */
    private volatile AtomicBoolean cancelFlag = new AtomicBoolean();
    /**
     * Qué catálogo pertenece a qué lista. Al reseleccionar la misma lista se reutiliza
     * el catálogo en memoria en vez de releer la caché en disco.
     */
    private final Map<Catalog, String> owners =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    public PlaylistRepository(RumbaApp app, PlaylistSourceStore sources, SettingsStore settings) {
        this.app = app.getApplicationContext();
        this.sources = sources;
        this.settings = settings;
        this.cache = new CatalogCache(app.getFilesDir());
    }

    public void addListener(CatalogListener l) { listeners.add(l); }
    public void removeListener(CatalogListener l) { listeners.remove(l); }
    public LoadState getStatus() { return status; }
    public Catalog getCatalog() { return catalog; }
    public PlaylistSource getActive() { return active; }
    public boolean hasApi() { return api != null; }
    public ErrorDetail getLastError() { return lastError; }

    public void notifyListeners() {
        // This can be called from any thread, including the main one; listeners always run later,
        // from the posted runnable.
        main.post(() -> dispatchChanged(this));
    }

    public static void dispatchChanged(PlaylistRepository repo) {
        for (CatalogListener l : repo.listeners) l.onChanged();
    }

    /**
     * Selecciona una lista como activa y carga su catálogo en segundo plano: primero el
     * de memoria o la caché en disco y, si no hay, si ha vencido el plazo de
     * auto-refresco o con {@code forceRefresh}, lo descarga.
     */
    public void select(PlaylistSource src, boolean forceRefresh) {
        cancelFlag.set(true);              // cancela la carga de la lista anterior
        // The new token is captured locally so the queued task keeps checking it even after a
        // later select replaces cancelFlag.
        AtomicBoolean cancelled = cancelFlag = new AtomicBoolean();
        active = src;
        settings.setActiveSourceId(src.id);
        // The client is built synchronously from the source fields, so hasApi already reflects
        // this list while the catalog is still loading.
        api = builtApi(src);
        status = LoadState.LOADING;
        // Listeners see LOADING before the load task is queued.
        notifyListeners();
        loader.execute(() -> loadCatalog(this, src, cancelled, forceRefresh));
    }

    public static void loadCatalog(PlaylistRepository repo, PlaylistSource src, AtomicBoolean cancelled,
                                   boolean forceRefresh) {
        Catalog c;
        // The in-memory catalog is reused only when owners maps it to this list id, for example
        // when the same list is selected again while its catalog is still held.
        if (repo.catalog != null && src.id.equals(repo.owners.get(repo.catalog))) {
            c = repo.catalog;
        } else {
            File f = repo.cache.fileFor(src.id);
            if (f.exists()) {
                // The file is read through the same layers CatalogCache.save writes: buffer, GZIP
                // and Java serialization.
                try (ObjectInputStream in = new ObjectInputStream(
                        new GZIPInputStream(new BufferedInputStream(new FileInputStream(f), 64 * 1024)))) {
                    c = (Catalog) in.readObject();
                } catch (Throwable t) {
                    // Caché incompatible o dañada: se descarta.
                    AppLog.error("caché de catálogo no válida, se descarta", t);
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                    c = null;
                }
            } else {
                c = null;
            }
        }
        // A later select has taken over, so the method returns without touching catalog, status or
        // listeners.
        if (cancelled.get()) {
            return;
        }
        if (c != null) {
            // Ownership is recorded so a later select of the same list reuses this object.
            repo.owners.put(c, src.id);
            repo.catalog = c;
            repo.status = LoadState.READY;
            repo.notifyListeners();
        } else {
            // This list has no catalog yet, so the previous list's catalog is dropped. Status
            // stays LOADING until refreshCatalog publishes a catalog or fails.
            repo.catalog = null;
        }
        // Con catálogo y sin refresco forzado solo se descarga si ha vencido el plazo
        // de auto-refresco (0 o menos = nunca).
        long hours = (System.currentTimeMillis() / 1000L - src.lastUpdated) / 3600L;
        // With no catalog, or with forceRefresh, the download always runs.
        if (c != null && !forceRefresh) {
            int autoRefreshHours = src.autoRefreshHours;
            if (autoRefreshHours <= 0 || hours < autoRefreshHours) {
                return;
            }
        }
        // This runs on the loader thread, so the download holds back any loads queued after it.
        repo.refreshCatalog(src, cancelled);
    }

    /**
     * Descarga y publica el catálogo de {@code src}. No publica nada si la carga se
     * canceló; si falla, se conserva el catálogo anterior.
     */
    public void refreshCatalog(PlaylistSource src, AtomicBoolean cancelled) {
        // The start time only feeds the duration in the log message.
        long t0 = System.currentTimeMillis();
        try {
            PlaylistLoader pl = new PlaylistLoader(new HttpFetcher(0), new CallbackAdapter(24, this));
            LoadResult lr = pl.load(src, new CallbackAdapter(23, cancelled), MediaSourceHelper.forContext(app));
            // If the load was cancelled after the download, caching, publishing and the final
            // notice are all skipped.
            if (cancelled.get()) return;
            // Ownership is set before publishing, so the next loadCatalog for this list reuses
            // this object instead of reading the disk.
            owners.put((Catalog) lr.catalog, src.id);
            // The disk copy is written first. A failed save only logs, and the new catalog is
            // still published.
            cache.save(src.id, (Catalog) lr.catalog);
            catalog = (Catalog) lr.catalog;
            XtreamCatalog loadedApi = (XtreamCatalog) lr.api;
            // When the loader returns no client, the one built in select is kept.
            if (loadedApi != null) api = loadedApi;
            // This is stored in epoch seconds, the unit loadCatalog uses for its hour count.
            src.lastUpdated = System.currentTimeMillis() / 1000;
            src.lastError = null;
            src.summary = ((Catalog) lr.catalog).summary();
            src.expiresAt = ((Catalog) lr.catalog).expiresAt;
            // The new timestamp, summary and expiry are persisted, so the auto-refresh window
            // restarts from this download.
            sources.save(src);
            lastError = null;
            status = LoadState.READY;
            String msg = "lista actualizada en " + (System.currentTimeMillis() - t0)
                    + " ms: " + src.summary;
            AppLog.append("I", msg);
            // The logcat copy is passed through UrlRedactor.redact first.
            Log.i("RumbaPlayer", UrlRedactor.redact(msg));
        } catch (PlaylistLoadException e) {
            // A cancelled load records no error against the list it was loading.
            if (cancelled.get()) return;
            // The failure is stored on the repository and on the source record, which sources.save
            // persists.
            lastError = e.failure;
            src.lastError = e.failure.message;
            sources.save(src);
            // El catálogo anterior sigue vivo tal cual.
            status = catalog != null ? LoadState.READY : LoadState.ERROR;
            AppLog.error("fallo al actualizar la lista: ".concat(e.failure.message), e.getCause());
        }
        // This is reached after success or a handled failure, but not after a cancelled return.
        notifyListeners();
    }

    /** Vuelve a descargar la lista activa. */
    public void refresh() {
        // active is read once into a local, so a concurrent removeSource clearing the field does
        // not affect this call.
        PlaylistSource active = this.active;
        if (active == null) {
            return;
        }
        // The current token is reused rather than replaced, so a later select or a successful test
        // also cancels this refresh.
        AtomicBoolean cancelled = this.cancelFlag;
        status = LoadState.LOADING;
        notifyListeners();
        // The refresh is queued behind any pending load on the single loader thread.
        loader.execute(new RepositoryTask(this, active, cancelled, 5));
    }

    /** Prueba una lista; si carga bien, pasa a ser la lista activa. */
    public void testSource(PlaylistSource src, CallbackAdapter callback) {
        // The test also runs on the loader thread, so it waits for a running load, and later loads
        // wait for it.
        loader.execute(new RepositoryTask(this, src, callback, 7));
    }

    public static void runTest(PlaylistRepository repo, PlaylistSource src, CallbackAdapter callback) {
        try {
            PlaylistLoader pl = new PlaylistLoader(new HttpFetcher(0), new CallbackAdapter(24, repo));
            // No cancel token is passed for a test.
            LoadResult lr = pl.load(src, null, MediaSourceHelper.forContext(repo.app));
            // Everything below runs only after a successful load, so a failed test leaves the
            // repository and the stored source unchanged.
            src.lastUpdated = System.currentTimeMillis() / 1000;
            src.lastError = null;
            src.summary = ((Catalog) lr.catalog).summary();
            src.expiresAt = ((Catalog) lr.catalog).expiresAt;
            repo.sources.save(src);
            repo.owners.put((Catalog) lr.catalog, src.id);
            repo.cache.save(src.id, (Catalog) lr.catalog);
            // This cancels any load still queued for the previous list, as select does, and
            // installs a fresh token.
            repo.cancelFlag.set(true);
            repo.cancelFlag = new AtomicBoolean();
            repo.active = src;
            repo.settings.setActiveSourceId(src.id);
            repo.catalog = (Catalog) lr.catalog;
            XtreamCatalog loadedApi = (XtreamCatalog) lr.api;
            // When the loader returned no client, one is built from the source fields.
            repo.api = loadedApi == null ? builtApi(src) : loadedApi;
            repo.status = LoadState.READY;
            repo.lastError = null;
            repo.notifyListeners();
            // The callback is posted after the listener notice, so on the main thread listeners
            // run first.
            repo.main.post(new DispatchRunnable(callback, 9, src));
        } catch (PlaylistLoadException e) {
            AppLog.error("prueba de lista fallida: ".concat(e.failure.message), e.getCause());
            // A failure only reaches the caller's callback; status, catalog and the active list
            // stay as they were.
            repo.main.post(new DispatchRunnable(callback, 10, e));
        }
    }

    /** Borra una lista guardada y su caché; si era la activa, se elige otra. */
    public void removeSource(String id) {
        // PlaylistSourceStore's methods synchronize on the store, so holding its monitor makes
        // read, filter and persist one step against concurrent save calls.
        synchronized (sources) {
            ArrayList<PlaylistSource> list = sources.getAll();
            // FilterPredicate type 0 matches sources whose id equals id, and every match is
            // removed.
            list.removeIf(new FilterPredicate(0, id));
            sources.persist(list);
        }
        // The cached catalog file is deleted and the result is ignored.
        cache.fileFor(id).delete();
        // Only removing the active list resets state and cancels its load. selectDefault then finds
        // the stored id gone and picks the first remaining list, or reports EMPTY.
        if (active != null && active.id.equals(id)) {
            cancelFlag.set(true);
            active = null;
            catalog = null;
            api = null;
            status = LoadState.EMPTY;
            selectDefault();
        }
        // Listeners get this notice even when a non-active list is removed.
        notifyListeners();
    }

    /** Activa la lista guardada en ajustes o, si no existe, la primera. */
    public void selectDefault() {
        String id = settings.getActiveSourceId();
        PlaylistSource source;
        if (id == null) {
            source = null;
        } else {
            source = sources.findById(id);
        }
        // If the stored id is missing or no longer saved, the first saved list is used.
        if (source == null) {
            ArrayList<PlaylistSource> list = sources.getAll();
            if (!list.isEmpty()) {
                source = list.get(0);
            }
        }
        // There are no lists at all, so there is nothing to load.
        if (source == null) {
            status = LoadState.EMPTY;
            notifyListeners();
            return;
        }
        // forceRefresh is false: the memory or disk copy is used first, and a download happens
        // only when loadCatalog decides one is due.
        select(source, false);
    }

    /** Guía del canal: de la caché si tiene menos de 10 minutos. */
    public void getEpg(MediaItem item, DetailsCallback callback) {
        XtreamCatalog api = this.api;
        // The guide needs both an API client and a provider id; otherwise the callback gets an
        // empty list at once, on the calling thread.
        if (api != null && item.providerId != null) {
            // The cache is keyed by item.id, while the fetch uses item.providerId.
            EpgCacheEntry entry = epgCache.get(item.id);
            long now = System.currentTimeMillis();
            // An entry younger than 600000 ms answers synchronously on the caller's thread. For
            // example, one fetched at minute 0 is still served at minute 9.
            if (entry != null && now - entry.at < 600000L) {
                callback.onResult(entry.list, null);
                return;
            }
            // A stale or missing entry is fetched on the two-thread detail pool instead.
            details.execute(new DetailTask(this, api, item, callback, 3));
            return;
        }
        callback.onResult(new ArrayList<>(), null);
    }

    public static void fetchEpg(PlaylistRepository repo, XtreamCatalog api, MediaItem item, DetailsCallback callback) {
        ArrayList list;
        try {
            // Any exception becomes an empty list, which is cached like a real one, so that
            // channel is not fetched again for 10 minutes.
            list = api.fetchShortEpg(item.providerId);
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        EpgCacheEntry entry = new EpgCacheEntry();
        entry.list = list;
        entry.at = System.currentTimeMillis();
        repo.epgCache.put(item.id, entry);
        // The list is handed to the callback through a runnable posted to the main thread.
        repo.main.post(new DispatchRunnable(callback, 8, list));
    }

    /** Completa la ficha del ítem si falta y avisa en el hilo principal. */
    public void loadDetails(MediaItem item, Runnable done) {
        XtreamCatalog api = this.api;
        // A null plot marks an item whose details were never loaded. Items with a plot, or without
        // an API or provider id, just get done posted.
        if (api != null && item.providerId != null && item.plot == null) {
            details.execute(new DetailTask(this, api, item, done, 2));
            return;
        }
        main.post(done);
    }

    public static void fetchDetails(PlaylistRepository repo, XtreamCatalog api, MediaItem item, Runnable done) {
        try {
            // loadInfo fills the item passed in. A failure is logged by exception class name only,
            // and done still runs.
            api.enrichMovie(item);
        } catch (Exception e) {
            AppLog.warn("ficha no disponible: ".concat(e.getClass().getSimpleName()));
        }
        repo.main.post(done);
    }

    /** Completa los episodios de la serie y avisa en el hilo principal. */
    public void loadSeries(Series series, DetailCallbacks callback) {
        XtreamCatalog api = this.api;
        // A series needs an API and a provider id before its episodes can be loaded.
        if (api != null && series.providerId != null) {
            details.execute(new DetailTask(this, api, series, callback, 1));
            return;
        }
        // Without them, the series is posted back unchanged with no error.
        main.post(new SeriesCallbackTask(callback, series, 0));
    }

    public static void fetchSeries(PlaylistRepository repo, XtreamCatalog api, Series series, DetailCallbacks callback) {
        try {
            api.enrichSeries(series);
            Catalog catalog = repo.catalog;
            if (catalog != null) {
                // Loading episodes changed the series, so the catalog's index is invalidated
                // before the callback runs.
                catalog.invalidateIndex();
            }
            repo.main.post(new SeriesCallbackTask(callback, series, 1));
        } catch (Exception e) {
            // The exception is turned into an ErrorDetail using the app's MediaSourceHelper and
            // posted with the series through a RepositoryTask.
            ErrorDetail error = ScreenHelpers.errorFor(e, MediaSourceHelper.forContext(repo.app));
            repo.main.post(new RepositoryTask(callback, series, error, 6));
        }
    }

    public static InputStream openUri(PlaylistRepository repo, String uri) throws FileNotFoundException {
        // This opens a content URI through the app's ContentResolver; FileNotFoundException
        // propagates to the caller.
        return repo.app.getContentResolver().openInputStream(Uri.parse(uri));
    }

    /** Cliente de la API del proveedor, o null si la lista no la admite. */
    public static XtreamCatalog builtApi(PlaylistSource src) {
        PlaylistSource.Type type = src.type;
        String server;
        String username;
        String password;
        ApiConfig config;
        // An Xtream list needs server, username and password all set; if any is null, there is no
        // API.
        if (type == PlaylistSource.Type.XTREAM && (server = src.server) != null
                && (username = src.username) != null && (password = src.password) != null) {
            config = new ApiConfig(server, username, password);
        } else if (type == PlaylistSource.Type.M3U_URL) {
            // An M3U URL list gets an API only when ApiConfig.fromUrl returns a config for its
            // URL.
            config = ApiConfig.fromUrl(src.url);
        } else {
            // Any other list type has no API.
            config = null;
        }
        if (config == null) {
            return null;
        }
        // Each call creates a new client with its own HttpFetcher.
        return new XtreamCatalog(config, new HttpFetcher(0));
    }
}
