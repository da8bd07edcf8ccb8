/*
 * Turns a free-text query into a ranked list of catalogue rows and hands them to a
 * ResultsPublisher posted on the fragment's handler. The query is normalised and split into
 * tokens. Content-type keywords set the type filter on the RendererFactory accumulator, while
 * genre synonyms and other tokens become match terms. The accumulator then drives scoring over
 * movies, live channels and series. The requestId travels with the rows so the publisher can drop
 * results from an outdated run.
 */
package app.browse;

import app.http.TextUtils;
import app.media.util.SortComparator;
import app.player.media.RendererFactory;
import app.player.media.SearchHit;
import app.player.media.SearchMatcher;

import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.ContentType;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Tarea de búsqueda inmutable: categoriza la consulta, filtra el catálogo
 * y publica el resultado en el hilo UI.
 */
public final class SearchTask implements Runnable {
    public final SearchFragment fragment;
    public final Catalog catalog;
    public final String query;
    public final int requestId;

    public SearchTask(SearchFragment fragment, Catalog catalog, String query, int requestId) {
        this.fragment = fragment;
        this.catalog = catalog;
        this.query = query;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        // Throws NullPointerException before any work if fragment is null.
        fragment.getClass();
        long start = System.currentTimeMillis();
        RendererFactory q = new RendererFactory(0);
        String norm = TextUtils.normalizeTitle(query);
        // Rewriting "ciencia ficcion" to "ciencia" before splitting keeps that two-word phrase as
        // one token. Splitting on single spaces yields empty tokens for repeated spaces, and those
        // are skipped below.
        for (String tok : norm.replace("ciencia ficcion", "ciencia").split(" ")) {
            if (tok.isEmpty()) {
                continue;
            }
            // Cases ending in continue are consumed as filters and never searched as text.
            // "partido" and "partidos" use break instead, so they also reach the text checks
            // below.
            switch (tok) {
                case "pelicula":
                case "peliculas":
                case "pelis":
                case "peli":
                case "film":
                case "movie":
                case "movies":
                case "cine":
                    ((HashSet<ContentType>) q.primary).add(ContentType.MOVIE);
                    continue;
                case "serie":
                case "series":
                case "temporada":
                case "capitulo":
                case "capitulos":
                    q.spatializationEnabled = true;
                    continue;
                case "directo":
                case "canal":
                case "canales":
                case "tv":
                case "television":
                    ((HashSet<ContentType>) q.primary).add(ContentType.LIVE);
                    continue;
                case "partido":
                case "partidos":
                    // Filtra a directo, pero también se busca como texto.
                    ((HashSet<ContentType>) q.primary).add(ContentType.LIVE);
                    break;
            }
            if (!SearchMatcher.STOP_WORDS.contains(tok)) {
                if (SearchMatcher.GENRE_SYNONYMS.containsKey(tok)) {
                    ((ArrayList<String>) q.secondary).add(tok);
                } else if (tok.length() >= 2 || tok.matches("\\d")) {
                    ((ArrayList<String>) q.extra).add(tok);
                }
            }
        }
        List<SearchHit> hits;
        // With no terms and no filters at all, nothing is scanned and the result is empty.
        if (((ArrayList<String>) q.extra).isEmpty() && ((ArrayList<String>) q.secondary).isEmpty() && ((HashSet<ContentType>) q.primary).isEmpty() && !q.spatializationEnabled) {
            hits = new ArrayList<>();
        } else {
            // any is true when no type keyword appeared, and then all three collections are
            // scanned. For example, "series de suspense" sets immersive, so only series are
            // scanned, while "comedia" alone scans everything.
            boolean any = ((HashSet<ContentType>) q.primary).isEmpty() && !q.spatializationEnabled;
            ArrayList<SearchHit> tmp = new ArrayList<>();
            Catalog c = catalog;
            if (any || ((HashSet<ContentType>) q.primary).contains(ContentType.MOVIE)) {
                for (MediaItem item : c.movies) {
                    SearchMatcher.scoreMatch(tmp, item, null, item.name, item.group, item.genre, q);
                }
            }
            if (any || ((HashSet<ContentType>) q.primary).contains(ContentType.LIVE)) {
                for (MediaItem item : c.live) {
                    // Live channels are scored without a genre, passing null in its place.
                    SearchMatcher.scoreMatch(tmp, item, null, item.name, item.group, null, q);
                }
            }
            if (any || q.spatializationEnabled) {
                for (Series s : c.series.values()) {
                    SearchMatcher.scoreMatch(tmp, null, s, s.name, s.group, s.genre, q);
                }
            }
            tmp.sort(new SortComparator(1));
            // After sorting, results are capped at 200. Copying the sublist gives an independent
            // list rather than a view of tmp.
            hits = tmp.size() > 200 ? new ArrayList<>(tmp.subList(0, 200)) : tmp;
        }
        // The elapsed time covers parsing and scoring only, not building the rows.
        long elapsed = System.currentTimeMillis() - start;
        ArrayList<RowItem> rows = new ArrayList<>();
        for (SearchHit hit : hits) {
            MediaItem mi = hit.item;
            // A hit with no media item is turned into a series row.
            rows.add(mi != null ? RowItem.fromMediaItem(mi) : RowItem.fromSeries(hit.series));
        }
        fragment.handler.post(new ResultsPublisher(fragment, requestId, rows, query, elapsed));
    }
}
