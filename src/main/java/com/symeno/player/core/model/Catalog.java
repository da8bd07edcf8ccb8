/*
 * Holds a built catalog: live items, movies, series keyed by series key in insertion order, and
 * the group names for each. The filter methods return either a read-only view or a fresh list of
 * matching items. findById uses a lookup map built lazily on first use. The map is transient, so
 * it is rebuilt after deserialization, but it goes stale if the lists change unless
 * invalidateIndex is called.
 */
package com.symeno.player.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Catálogo compilado de un origen: streams en vivo, películas y series con temporadas. */
public final class Catalog implements Serializable {
  private static final long serialVersionUID = 3L;

  public final List<MediaItem> live = new ArrayList<>();
  public final List<MediaItem> movies = new ArrayList<>();
  public final Map<String, Series> series = new LinkedHashMap<>();
  public final List<String> liveGroups = new ArrayList<>();
  public final List<String> movieGroups = new ArrayList<>();
  public final List<String> seriesGroups = new ArrayList<>();

  public long builtAt;
  public long expiresAt;
  public int duplicatesSkipped;
  public int invalidSkipped;

  /**
   * The group lists and counters are ignored; only content decides emptiness.
   */
  public boolean isEmpty() {
    return live.isEmpty() && movies.isEmpty() && series.isEmpty();

  }

  /**
   * A null group returns a read-only view of the whole live list. Any other group returns a new
   * list of exact matches, which is empty when none match.
   */
  public List<MediaItem> liveIn(final String group) {
    List<MediaItem> src;
    if (group == null) {
      src = java.util.Collections.unmodifiableList(live);
    } else {
      ArrayList<MediaItem> out;
      out = new ArrayList<>();
      for (MediaItem it : live) {
        if (group.equals(it.group)) {
          out.add(it);
        }
      }
      src = out;
    }
    return src;
  }

  public List<MediaItem> moviesIn(final String group) {
    List<MediaItem> src;
    if (group == null) {
      src = java.util.Collections.unmodifiableList(movies);
    } else {
      ArrayList<MediaItem> out;
      out = new ArrayList<>();
      for (MediaItem it : movies) {
        if (group.equals(it.group)) {
          out.add(it);
        }
      }
      src = out;
    }
    return src;
  }

  /**
   * Always returns a new list; a null group yields every series in insertion order.
   */
  public List<Series> seriesIn(final String group) {
    ArrayList<Series> out = new ArrayList<>();
    for (Series s : series.values()) {
      if (group == null || group.equals(s.group)) {
        out.add(s);
      }
    }
    return out;
  }

  /**
   * The first call maps every id to its item. A later put overwrites an earlier one, so on a
   * shared id an episode wins over a movie, and a movie over a live item. An unknown id returns
   * null.
   */
  public MediaItem findById(final String id) {
    if (index == null) {
      HashMap<String, MediaItem> map = new HashMap<>();
      for (MediaItem it : live) {
        map.put(it.id, it);
      }
      for (MediaItem it : movies) {
        map.put(it.id, it);
      }
      for (Series s : series.values()) {
        for (MediaItem ep : s.allEpisodes()) {
          map.put(ep.id, ep);
        }
      }
      index = map;
    }
    return index.get(id);
  }

  /**
   * Counts series, not their episodes, for example "3 canales, 10 películas, 2 series".
   */
  public String summary() {
    return live.size()
        + " canales, " + movies.size()
        + " películas, " + series.size()
        + " series";
  }

  /**
   * Must be called after changing live, movies or series, so that the next findById rebuilds the
   * map.
   */
  public void invalidateIndex() {
    index = null;
  }

  private transient Map<String, MediaItem> index;

}
