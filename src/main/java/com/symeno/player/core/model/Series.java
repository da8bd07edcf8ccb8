/*
 * Groups a series' episodes into season lists held in a TreeMap, so seasons come out in ascending
 * number. allEpisodes flattens them season by season, keeping insertion order within each season.
 * nextAfter and episodeCount both rely on that order.
 */
package com.symeno.player.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** Una serie: agrupa sus episodios por temporada. */
public final class Series implements Serializable {
  private static final long serialVersionUID = 2L;

  public final String key;
  public final String name;
  public String cover;
  public String group;

  // Ficha
  public String providerId;
  public String plot;
  public String rating;

  public String year;
  public String genre;
  public String director;
  public String cast;
  public String backdrop;

  public long addedAt;

  // Temporadas ordenadas por número.
  public final TreeMap<Integer, List<MediaItem>> seasons = new TreeMap<>();

  public Series(String key, String name) {
    this.key = key;
    this.name = name;
  }

  public void addEpisode(MediaItem ep) {
    // Creates the season list on its first episode. Nothing removes duplicates, and order within a
    // season follows add order, not episode numbers.
    List<MediaItem> l = seasons.computeIfAbsent(ep.season, k -> new ArrayList<>());
    l.add(ep);
  }

  public List<MediaItem> allEpisodes() {
    List<MediaItem> all = new ArrayList<>();
    for (List<MediaItem> s : seasons.values()) {
      all.addAll(s);
    }
    return all;
  }

  public int episodeCount() {
    int n = 0;
    for (List<MediaItem> s : seasons.values()) n += s.size();
    return n;
  }

  /**
   * True once any episode has been added.
   */
  public boolean episodesLoaded() { return !seasons.isEmpty(); }

  /** Siguiente episodio tras el dado, o null si no hay ninguno. */
  public MediaItem nextAfter(MediaItem current) {
    // Matches by id. Because the loop stops one short of the end, the last episode or an unknown
    // one returns null. The last episode of season 1 is followed by the first of season 2.
    List<MediaItem> all = allEpisodes();
    for (int i = 0; i < all.size() - 1; i++) {
      if (all.get(i).id.equals(current.id)) return all.get(i + 1);
    }
    return null;
  }
}
