/*
 * Fetches JSON from an Xtream Codes server through the HttpFetcher, using URLs built by the
 * ApiConfig, and turns it into categories, movie and series details, and short EPG entries.
 * Every network method goes through fetchJson, which turns parser failures (JsonParseException) into
 * XtreamException and lets other IOExceptions pass through. The static getters turn missing, blank
 * and literal "null" values into null, so firstNonBlank chains can keep a field's current value
 * when the server sends nothing. enrichMovie and enrichSeries change the passed objects in place,
 * and enrichSeries rebuilds the season lists from scratch on each call.
 */
package iptv.xtream;

import config.ApiConfig;

import app.http.HttpFetcher;
import app.http.TextUtils;
import app.image.loader.PlaybackStats;
import app.media.util.SortComparator;

import com.symeno.player.core.model.ContentType;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;

import java.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;


/** Xtream Codes API client. Synchronous; call from a background thread. */
public final class XtreamCatalog {

  public final ApiConfig apiConfig;
  public final HttpFetcher transport;

  public XtreamCatalog(ApiConfig apiConfig, HttpFetcher transport) {
    this.apiConfig = apiConfig;
    this.transport = transport;
  }

  // -- Node helpers -----------------------------------------------------------

  /** Returns the node as an array, or an empty array for non-array or missing nodes. */
  public static JsonArray toArrayNode(JsonElement node) {
    // A JsonArray is returned as it is. Any other node, including null, gets a new empty JsonArray,
    // so callers can loop over it without a null check.
    return (node instanceof JsonArray) ? node.getAsJsonArray() : new JsonArray();
  }

  /** Decodes a base64 value, or returns it unchanged if it is not valid base64. */
  public static String decodeBase64(String value) {
    if (value == null) {
      return null;
    }
    // Valid input is decoded as UTF-8 and trimmed, while rejected input comes back as received,
    // untrimmed. Any text that happens to be valid base64 is decoded.
    try {
      return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8).trim();
    } catch (IllegalArgumentException notBase64) {
      return value;
    }
  }

  /** Collects every object inside a node, descending into arrays. */
  public static void collectLeaves(JsonElement node, ArrayList<JsonObject> out) {
    // Recursion handles arrays nested to any depth. A null node, or one that is neither n_2 nor
    // JsonObject, adds nothing.
    if (node == null) {
      return;
    }
    if (node instanceof JsonArray) {
      for (JsonElement child : node.getAsJsonArray()) {
        collectLeaves(child, out);
      }
    } else if (node instanceof JsonObject) {
      out.add(node.getAsJsonObject());
    }
  }

  // -- Categories -------------------------------------------------------------

  /** Returns map<category_id, category_name> for one of the Xtream *_categories actions. */
  public LinkedHashMap<String, String> fetchCategories(String action) throws IOException {
    LinkedHashMap<String, String> out = new LinkedHashMap<>();
    JsonElement root = fetchJson(apiConfig.buildUrl(action, null));
    for (JsonElement el : toArrayNode(root)) {
      if (!(el instanceof JsonObject)) continue;
      JsonObject obj = el.getAsJsonObject();
      String id = getString(obj, "category_id");
      String name = getString(obj, "category_name");
      // Entries lacking an id or a name are skipped. A repeated category_id overwrites the earlier
      // name but keeps its first position in the LinkedHashMap, which otherwise keeps server
      // order.
      if (id != null && name != null) {
        out.put(id, name.trim());
      }
    }
    return out;
  }

  // -- Helpers ----------------------------------------------------------------

  public JsonElement fetchJson(String url) throws IOException {
    // try-with-resources closes the reader, and with it the transport stream, whether parsing
    // succeeds or throws.
    try (InputStreamReader reader =
        new InputStreamReader(transport.openStream(url), StandardCharsets.UTF_8)) {
      return PlaybackStats.parseJson(reader);
    } catch (JsonParseException e) {
      throw new XtreamException("El servidor no devolvió datos válidos", XtreamException.ERR_UNEXPECTED);
    }
  }

  public static String getString(JsonObject obj, String key) {
    JsonElement node = obj.get(key);
    // Only JsonPrimitive nodes give a value. Their text is trimmed, and empty text or "null" in any case,
    // such as " NULL ", becomes null. Missing keys, JsonNull and all other node kinds also return null.
    if (node == null || node instanceof JsonNull) return null;
    if (node instanceof JsonPrimitive) {
      String value = node.getAsString().trim();
      return !value.isEmpty() && !value.equalsIgnoreCase("null") ? value : null;
    }
    return null;
  }

  /** Resolves an Xtream image value, which can be a string or an array of strings. */
  public static String getFirstString(JsonElement node) {
    if (node == null || node instanceof JsonNull) return null;
    // For arrays, the first JsonPrimitive element with non-empty trimmed text wins, so ["", " a.jpg"] gives
    // "a.jpg". Unlike getString, the text "null" is not filtered.
    if (node instanceof JsonArray) {
      for (JsonElement el : node.getAsJsonArray()) {
        if (el instanceof JsonPrimitive && !el.getAsString().trim().isEmpty()) return el.getAsString().trim();
      }
      return null;
    }
    if (node instanceof JsonPrimitive) {
      String value = node.getAsString().trim();
      return value.isEmpty() ? null : value;
    }
    return null;
  }

  public static long getLong(JsonObject obj, String key) {
    String s = getString(obj, key);
    if (s == null) return 0L;
    try {
      // Parsing through Double means "120", "120.0" and "120.7" all give 120, truncated toward
      // zero. Missing, blank or non-numeric values give 0, which callers here treat as unknown.
      return (long) Double.parseDouble(s);
    } catch (NumberFormatException e) {
      return 0L;
    }
  }

  /** Extracts a four-digit year from a date string such as 2012-03-14. */
  public static String extractYear(String value) {
    // Only the first four characters are checked against 1900-2099. "2012-03-14" gives "2012",
    // while "14/03/2012" or "1850" gives null.
    if (value != null && value.length() >= 4) {
      String year = value.substring(0, 4);
      if (year.matches("(19|20)\\d\\d")) return year;
    }
    return null;
  }

  /** Formats a rating (0-10, or 0-100 in Xtream providers) as "8.4". */
  public static String formatRating(String raw) {
    if (raw == null) return null;
    try {
      // Commas become dots so "7,5" parses, and zero or negative means no rating. Values above 10
      // are read as a 100-point scale: "84" becomes 8.4, while exactly "10" stays 10.0.
      // Locale.ROOT keeps a dot separator in the output.
      double value = Double.parseDouble(raw.replace(',', '.'));
      if (value <= 0) return null;
      if (value > 10) value /= 10.0;
      return String.format(Locale.ROOT, "%.1f", value);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static JsonObject getObject(JsonObject obj, String key) {
    JsonElement node = obj.get(key);
    // Gives the object only for JsonObject nodes. Absent keys and other kinds give null, which callers
    // test before use.
    return (node instanceof JsonObject) ? node.getAsJsonObject() : null;
  }

  // -- Enrichment ------------------------------------------------------------

  /**
   * Fills in movie details: plot, cast, director, genre, duration, year, rating, age rating,
   * backdrop and quality.
   */
  public void enrichMovie(MediaItem m) throws IOException {
    // Without a providerId no request is made. An answer that is not an JsonObject, or that lacks "info",
    // leaves the item untouched.
    if (m.providerId == null) return;
    JsonElement root = fetchJson(apiConfig.buildUrl("get_vod_info", "&vod_id=" + m.providerId));
    if (!(root instanceof JsonObject)) return;
    JsonObject info = getObject(root.getAsJsonObject(), "info");
    if (info == null) return;
    // Each field lists server keys in order of preference, with the item's current value last, so
    // server data replaces it but blank answers keep what was there.
    m.plot = TextUtils.firstNonBlank(getString(info, "plot"), getString(info, "description"), m.plot);
    m.cast = TextUtils.firstNonBlank(getString(info, "cast"), getString(info, "actors"), m.cast);
    m.director = TextUtils.firstNonBlank(getString(info, "director"), m.director);
    m.genre = TextUtils.firstNonBlank(getString(info, "genre"), m.genre);
    m.duration = TextUtils.firstNonBlank(getString(info, "duration"), m.duration);
    // releasedate is tried before release_date. A value whose first four characters are not a
    // plausible year falls through to the next candidate.
    m.year = TextUtils.firstNonBlank(
        extractYear(getString(info, "releasedate")),
        extractYear(getString(info, "release_date")),
        m.year);
    m.rating = TextUtils.firstNonBlank(formatRating(getString(info, "rating")), m.rating);
    m.ageRating = TextUtils.firstNonBlank(getString(info, "mpaa_rating"), getString(info, "age"), m.ageRating);
    m.backdrop = TextUtils.firstNonBlank(getFirstString(info.get("backdrop_path")), m.backdrop);
    // With no logo, movie_image or cover_big is used for the backdrop only when the backdrop is
    // still empty after the backdrop_path step.
    if (m.logo == null) {
      String poster = TextUtils.firstNonBlank(getString(info, "movie_image"), getString(info, "cover_big"));
      if (poster != null) m.backdrop = TextUtils.firstNonBlank(m.backdrop, poster);
    }
    // Quality from the reported video height.
    JsonObject video = getObject(info, "video");
    // An existing quality is kept. By height, 2160 gives 4K, 1080 gives FHD, 720 gives HD and 480
    // gives SD, while 0 or a missing height leaves quality null.
    if (video != null && m.quality == null) {
      long height = getLong(video, "height");
      m.quality = height >= 2000 ? "4K" : height >= 1000 ? "FHD" : height >= 700 ? "HD" : height > 0 ? "SD" : null;
    }
  }

  /** Series detail: metadata and episodes grouped by season. */
  public void enrichSeries(Series series) throws IOException {
    // As with movies, no providerId means no request, and a non-JsonObject answer returns before anything
    // changes.
    if (series.providerId == null) return;
    JsonElement root = fetchJson(apiConfig.buildUrl("get_series_info", "&series_id=" + series.providerId));
    if (!(root instanceof JsonObject)) return;
    JsonObject doc = root.getAsJsonObject();
    JsonObject info = getObject(doc, "info");
    if (info != null) {
      series.plot = TextUtils.firstNonBlank(getString(info, "plot"), series.plot);
      series.cast = TextUtils.firstNonBlank(getString(info, "cast"), series.cast);
      series.director = TextUtils.firstNonBlank(getString(info, "director"), series.director);
      series.genre = TextUtils.firstNonBlank(getString(info, "genre"), series.genre);
      series.backdrop = TextUtils.firstNonBlank(getFirstString(info.get("backdrop_path")), series.backdrop);
    }
    // Seasons are cleared before episodes are added again, so repeated calls do not duplicate
    // them. This happens even when "info" is absent.
    series.seasons.clear();
    // "episodes" is either an object keyed by season ({"1":[...],"2":[...]}) or an array.
    JsonElement episodesNode = doc.get("episodes");
    ArrayList<JsonObject> flatEpisodes = new ArrayList<>();
    // Season keys are ignored: every episode is flattened into one list, and its season comes from
    // its own "season" field.
    if (episodesNode instanceof JsonObject) {
      for (Map.Entry<String, JsonElement> seasonEntry : episodesNode.getAsJsonObject().entrySet()) {
        collectLeaves(seasonEntry.getValue(), flatEpisodes);
      }
    } else if (episodesNode instanceof JsonArray) {
      for (JsonElement seasonArr : episodesNode.getAsJsonArray()) {
        collectLeaves(seasonArr, flatEpisodes);
      }
    }
    for (JsonObject ep : flatEpisodes) {
      String epId = getString(ep, "id");
      // Episodes without an id are dropped, because the id forms both the stream URL and the item
      // key.
      if (epId == null) continue;
      int season = (int) getLong(ep, "season");
      int number = (int) getLong(ep, "episode_num");
      String title = getString(ep, "title");
      // The fallback label uses the raw numbers, so name "Show", season 2 and number 5 give "Show
      // T2 E5". A season of 0 shows as T0, even though the stored season becomes 1.
      String label = title != null ? title : series.name + " T" + season + " E" + number;
      String extension = getString(ep, "container_extension");
      String user = ApiConfig.encode((String) apiConfig.username);
      String password = ApiConfig.encode((String) apiConfig.password);
      if (extension == null) {
        extension = "mp4";
      }
      // Built as server/series/user/password/id.extension, so id 123 with extension mkv ends in
      // "/123.mkv"; the credentials go through ApiConfig.encode first.
      String streamUrl =
          (String) apiConfig.server + "/series/" + user + "/" + password + "/" + epId + "." + extension;
      MediaItem episode =
          new MediaItem(
              "ep:x" + epId,
              ContentType.EPISODE,
              label,
              streamUrl,
              series.group,
              null,
              null,
              0);
      episode.providerId = epId;
      episode.seriesKey = series.key;
      episode.season = season <= 0 ? 1 : season;
      // A missing or non-positive episode number becomes series.episodeCount() + 1, taken before
      // addEpisode, so that episode is numbered after those already added.
      episode.episode = number <= 0 ? series.episodeCount() + 1 : number;
      JsonObject epInfo = getObject(ep, "info");
      if (epInfo != null) {
        episode.plot = getString(epInfo, "plot");
        episode.duration = getString(epInfo, "duration");
        episode.backdrop = getString(epInfo, "movie_image");
        episode.rating = formatRating(getString(epInfo, "rating"));
      }
      series.addEpisode(episode);
    }
    // Sort episodes within each season.
    for (List<MediaItem> episodes : series.seasons.values()) {
      // Sorting runs once per season after every episode has been added, not on each insert.
      episodes.sort(new SortComparator(2));
    }
  }

  // -- EPG ----------------------------------------------------------------------

  /** Short EPG for a stream (up to 4 entries). */
  public ArrayList<EpgEntry> fetchShortEpg(String streamId) throws IOException {
    ArrayList<EpgEntry> programs = new ArrayList<>();
    // limit=4 is only sent to the server; the loop keeps every valid listing that comes back.
    JsonElement root = fetchJson(apiConfig.buildUrl("get_short_epg", "&stream_id=" + streamId + "&limit=4"));
    if (!(root instanceof JsonObject)) return programs;
    JsonArray listings = toArrayNode(root.getAsJsonObject().get("epg_listings"));
    for (JsonElement el : listings) {
      if (!(el instanceof JsonObject)) continue;
      JsonObject ep = el.getAsJsonObject();
      long start = getLong(ep, "start_timestamp");
      long stop = getLong(ep, "stop_timestamp");
      // Listings whose start or stop timestamp is missing, zero or negative are skipped.
      if (start <= 0 || stop <= 0) continue;
      // The title may be base64 or plain text, and a missing title stays null.
      String title = decodeBase64(getString(ep, "title"));
      decodeBase64(getString(ep, "description"));
      programs.add(new EpgEntry(start, stop, title));
    }
    return programs;
  }

}
