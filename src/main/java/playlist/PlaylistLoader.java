/*
 * Loads a source into a Catalog: an M3U playlist from a URL or a local file (content:// through
 * the repository), or an Xtream account through its live, VOD and series lists. Failures become a
 * PlaylistLoadException with the ErrorDetail to show.
 */
package playlist;

import app.browse.ScreenHelpers;

import app.errors.ErrorDetail;
import app.http.HttpFetcher;
import app.input.CallbackAdapter;
import app.media.util.EpisodeParser;
import app.media.util.MediaKeywords;
import app.media.util.ParsedEntry;
import app.playlist.PlaylistLoadException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.ContentType;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.PlaylistSource;
import com.symeno.player.core.model.Series;
import com.symeno.player.data.PlaylistRepository;

import config.ApiConfig;

import iptv.xtream.XtreamCatalog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import result.LoadResult;

public final class PlaylistLoader {
    /**
     * fetcher opens the http(s) streams of M3U sources and is also handed to each XtreamCatalog.
     */
    public final HttpFetcher fetcher;
    /** Holds the repository that opens content:// files. */
    public final CallbackAdapter opener;

    public PlaylistLoader(HttpFetcher fetcher, CallbackAdapter opener) {
        this.fetcher = fetcher;
        this.opener = opener;
    }

    /** cancel, when given, holds the AtomicBoolean that stops the load. */
    public LoadResult load(PlaylistSource src, CallbackAdapter cancel, Boolean online) throws PlaylistLoadException {
        // Without a cancel holder a fresh flag is used that is never set, so the load runs to the
        // end; otherwise cancel.target is cast to AtomicBoolean.
        AtomicBoolean cancelled = cancel == null ? new AtomicBoolean() : (AtomicBoolean) cancel.target;
        try {
            // Xtream sources skip the M3U path entirely; their LoadResult carries the api next to
            // the catalog, while M3U results carry null there.
            if (src.type == PlaylistSource.Type.XTREAM) {
                XtreamCatalog api = new XtreamCatalog(new ApiConfig(src.server, src.username, src.password), fetcher);
                return new LoadResult(loadXtream(api, cancelled), api);
            }
            InputStream in;
            if (src.type == PlaylistSource.Type.LOCAL_FILE) {
                in = src.url.startsWith("content:")
                        ? PlaylistRepository.openUri((PlaylistRepository) opener.target, src.url)
                        : new FileInputStream(src.url.replaceFirst("^file://", ""));
            } else {
                in = fetcher.openStream(src.url);
            }
            Catalog catalog;
            // try-with-resources closes the stream whether parsing finishes or throws.
            try (InputStream s = in) {
                catalog = parseM3u(s, cancelled);
            }
            // A playlist that parsed but yields an empty catalogue is reported as an unsupported
            // format.
            if (catalog.isEmpty()) throw new PlaylistLoadException(ErrorDetail.UNSUPPORTED_FORMAT, null);
            return new LoadResult(catalog, null);
        } catch (PlaylistLoadException e) {
            throw e;
        } catch (Exception e) {
            // Every other failure, IO and parse errors included, is classified by errorFor with
            // the given online state, and the original is kept as the cause.
            throw new PlaylistLoadException(ScreenHelpers.errorFor(e, online), e);
        }
    }

    /**
     * #EXTINF starts an entry, #EXTVLCOPT lines add headers to it, and the next line not starting
     * with # is its URL, which ends it. The flag is checked before each line; once set, reading
     * stops and the partial catalogue goes through the header check below.
     */
    public static Catalog parseM3u(InputStream in, AtomicBoolean cancelled) throws IOException {
        Catalog c = new Catalog();
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        // seen holds URLs already added, so a repeated stream URL is counted as a duplicate and
        // skipped even under another title.
        HashSet<String> seen = new HashSet<>();
        ParsedEntry entry = null;
        boolean header = false;
        String line;
        int number = 0;
        while ((line = r.readLine()) != null && !cancelled.get()) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // The header only marks the file as a playlist; attributes on it are not read.
            if (line.startsWith("#EXTM3U")) {
                header = true;
            } else if (line.startsWith("#EXTINF")) {
                entry = new ParsedEntry();
                // Attributes lie between the first space and the first comma outside quotes: in
                // #EXTINF:-1 tvg-name="A, B",Title the comma before Title is found and the quoted
                // comma stays inside the attribute.
                int comma = commaAfterAttributes(line);
                int start = line.indexOf(' ');
                if (start > 0 && start < comma) MediaKeywords.parseAttributes(line, start, comma, entry.attributes);
                // With no unquoted comma the index equals the line length and the title stays
                // empty, so add falls back to tvg-name.
                entry.title = comma < line.length() ? line.substring(comma + 1).trim() : "";
            } else if (line.startsWith("#EXTVLCOPT:") && entry != null) {
                // 11 is the length of "#EXTVLCOPT:".
                String opt = line.substring(11);
                int eq = opt.indexOf('=');
                if (eq > 0) {
                    String key = opt.substring(0, eq).toLowerCase(Locale.ROOT);
                    // Only the user agent and referrer options become headers, under their HTTP
                    // names; other options are dropped, and a repeated option replaces the earlier
                    // value.
                    String name = key.equals("http-user-agent") ? "User-Agent" : key.equals("http-referrer") ? "Referer" : null;
                    if (name != null) entry.headers.put(name, opt.substring(eq + 1));
                }
            } else if (!line.startsWith("#")) {
                // A URL line with no pending #EXTINF, or one MediaKeywords does not accept as a
                // stream, counts as invalid.
                if (entry == null || !MediaKeywords.isStreamUrl(line)) {
                    c.invalidSkipped++;
                } else if (!seen.add(line)) {
                    c.duplicatesSkipped++;
                } else {
                    // number counts only added entries, starting at 1.
                    add(c, entry, line, ++number);
                }
                // Every URL line ends the entry, whatever its outcome, so headers never carry over
                // to the next URL.
                entry = null;
            }
        }
        // Neither an #EXTM3U header nor any added entry means this is not a playlist; with a
        // header but no entries the empty catalogue is returned and load rejects it.
        if (!header && number == 0) throw new PlaylistLoadException(ErrorDetail.UNSUPPORTED_FORMAT, null);
        c.builtAt = System.currentTimeMillis();
        return c;
    }

    /**
     * Each double quote toggles the quoted state; the line length is returned when no comma lies
     * outside quotes.
     */
    private static int commaAfterAttributes(String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (ch == '"') quoted = !quoted;
            else if (ch == ',' && !quoted) return i;
        }
        return line.length();
    }

    private static void add(Catalog c, ParsedEntry e, String url, int number) {
        // The title after the comma comes first, then tvg-name, then the URL itself.
        String name = e.title.isEmpty() ? e.attributes.getOrDefault("tvg-name", url) : e.title;
        String group = e.attributes.getOrDefault("group-title", "Sin grupo");
        String logo = e.attributes.get("tvg-logo");
        // The group is normalised and padded with a space on each side before the keyword checks.
        String padded = " " + app.http.TextUtils.normalizeTitle(group) + " ";
        String lower = url.toLowerCase(Locale.ROOT);
        EpisodeParser ep = EpisodeParser.parse(name);
        // An entry is a series when its URL has /series/, or when its name parses as an episode
        // and its group has a series keyword; otherwise it is a movie by /movie/ or a movie
        // keyword, and live when neither holds.
        boolean series = lower.contains("/series/") || (ep != null && MediaKeywords.containsWord(padded, MediaKeywords.seriesKeywords));
        boolean movie = !series && (lower.contains("/movie/") || MediaKeywords.containsWord(padded, MediaKeywords.movieKeywords));
        // The URL hash in hex is joined with the entry number, which keeps ids distinct within one
        // load even when two URLs share a hash.
        String id = Integer.toHexString(url.hashCode()) + "-" + number;
        // A /series/ URL whose name does not parse as an episode skips this block and, since movie
        // is false, is stored as a live item.
        if (series && ep != null) {
            // The key comes from the normalised show title, so names differing only in case,
            // accents or punctuation share one Series.
            String key = "m3u:" + app.http.TextUtils.normalizeTitle(ep.title);
            Series s = c.series.get(key);
            // The first episode seen sets the series' group and cover; later episodes leave them
            // unchanged.
            if (s == null) {
                s = new Series(key, ep.title);
                s.group = group;
                s.cover = logo;
                c.series.put(key, s);
                if (!c.seriesGroups.contains(group)) c.seriesGroups.add(group);
            }
            MediaItem item = new MediaItem(id, ContentType.EPISODE, name, url, group, logo, e.attributes.get("tvg-id"), number);
            item.season = ep.season;
            item.episode = ep.episode;
            item.seriesKey = key;
            MediaKeywords.copyHeaders(e, item);
            s.addEpisode(item);
            return;
        }
        MediaItem item = new MediaItem(id, movie ? ContentType.MOVIE : ContentType.LIVE, name, url, group, logo,
                e.attributes.get("tvg-id"), number);
        MediaKeywords.copyHeaders(e, item);
        (movie ? c.movies : c.live).add(item);
        // Group lists keep first-seen order without duplicates.
        java.util.List<String> groups = movie ? c.movieGroups : c.liveGroups;
        if (!groups.contains(group)) groups.add(group);
    }

    /**
     * Live, then VOD, then series are fetched, each with its category names. Cancellation is
     * checked only between stages, and a cancelled load returns what has been built so far.
     */
    public static Catalog loadXtream(XtreamCatalog api, AtomicBoolean cancelled) throws IOException {
        Catalog c = new Catalog();
        ApiConfig a = api.apiConfig;
        String base = a.server + "/%s/" + ApiConfig.encode(a.username) + "/" + ApiConfig.encode(a.password) + "/";
        LinkedHashMap<String, String> liveGroups = api.fetchCategories("get_live_categories");
        int n = 0;
        for (JsonObject o : list(api, "get_live_streams")) {
            String id = XtreamCatalog.getString(o, "stream_id");
            String name = XtreamCatalog.getString(o, "name");
            // Entries without an id or a name are counted as invalid and left out.
            if (id == null || name == null) { c.invalidSkipped++; continue; }
            // group also records the category name in the catalogue's group list.
            String group = group(liveGroups, o, c.liveGroups);
            MediaItem m = new MediaItem("live:" + id, ContentType.LIVE, name, String.format(base, "live") + id + ".ts",
                    group, XtreamCatalog.getString(o, "stream_icon"), XtreamCatalog.getString(o, "epg_channel_id"), ++n);
            m.providerId = id;
            c.live.add(m);
        }
        if (cancelled.get()) return c;
        LinkedHashMap<String, String> vodGroups = api.fetchCategories("get_vod_categories");
        for (JsonObject o : list(api, "get_vod_streams")) {
            String id = XtreamCatalog.getString(o, "stream_id");
            String name = XtreamCatalog.getString(o, "name");
            if (id == null || name == null) { c.invalidSkipped++; continue; }
            String ext = XtreamCatalog.getString(o, "container_extension");
            // A movie without container_extension gets .mp4 in its URL while containerExt stays
            // null.
            MediaItem m = new MediaItem("movie:" + id, ContentType.MOVIE, name,
                    String.format(base, "movie") + id + "." + (ext == null ? "mp4" : ext), group(vodGroups, o, c.movieGroups),
                    XtreamCatalog.getString(o, "stream_icon"), null, ++n);
            m.providerId = id;
            m.containerExt = ext;
            m.rating = XtreamCatalog.formatRating(XtreamCatalog.getString(o, "rating"));
            m.addedAt = XtreamCatalog.getLong(o, "added");
            c.movies.add(m);
        }
        if (cancelled.get()) return c;
        LinkedHashMap<String, String> seriesGroups = api.fetchCategories("get_series_categories");
        for (JsonObject o : list(api, "get_series")) {
            String id = XtreamCatalog.getString(o, "series_id");
            String name = XtreamCatalog.getString(o, "name");
            if (id == null || name == null) { c.invalidSkipped++; continue; }
            // Series are stored without episodes, keyed by the series: prefix and the provider id.
            Series s = new Series("series:" + id, name);
            s.providerId = id;
            s.cover = XtreamCatalog.getString(o, "cover");
            s.group = group(seriesGroups, o, c.seriesGroups);
            s.plot = XtreamCatalog.getString(o, "plot");
            s.genre = XtreamCatalog.getString(o, "genre");
            s.year = XtreamCatalog.extractYear(XtreamCatalog.getString(o, "releaseDate"));
            s.rating = XtreamCatalog.formatRating(XtreamCatalog.getString(o, "rating"));
            c.series.put(s.key, s);
        }
        // builtAt is set only when all three stages have finished; a cancelled load returns before
        // it.
        c.builtAt = System.currentTimeMillis();
        return c;
    }

    private static ArrayList<JsonObject> list(XtreamCatalog api, String action) throws IOException {
        JsonElement root = api.fetchJson(api.apiConfig.buildUrl(action, null));
        // A reply that is an object holding user_info instead of a list is reported as an HTTP
        // error.
        if (root != null && root.isJsonObject() && root.getAsJsonObject().has("user_info")) {
            throw new PlaylistLoadException(ErrorDetail.HTTP_ERROR, null);
        }
        ArrayList<JsonObject> out = new ArrayList<>();
        XtreamCatalog.collectLeaves(root, out);
        return out;
    }

    private static String group(Map<String, String> names, JsonObject o, java.util.List<String> groups) {
        String name = names.get(XtreamCatalog.getString(o, "category_id"));
        // A missing or unknown category id falls back to Sin grupo, the same name the M3U path
        // uses.
        if (name == null) name = "Sin grupo";
        if (!groups.contains(name)) groups.add(name);
        return name;
    }
}
