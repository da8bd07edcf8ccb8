/*
 * Describes one playable catalog entry. The constructor sets its identity and location fields
 * once. Metadata fields stay open for filling in after construction. Optional request headers live
 * in a map that is created on the first put.
 */
package com.symeno.player.core.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Un elemento reproducible del catálogo: en vivo, película o episodio. */
public final class MediaItem implements Serializable {
  private static final long serialVersionUID = 3L;

  public final String id;
  public final ContentType type;
  public final String name;
  public final String url;
  public final String group;
  public final String logo;
  public final String tvgId;
  public final int number;


  public long addedAt;
  public String providerId;
  public String containerExt;
  public String rating;

  public String year;
  public String duration;
  public String quality;

  public String genre;
  public String plot;
  public String cast;
  public String director;
  public String country;
  public String ageRating;

  public String backdrop;
  public String seriesKey;

  /**
   * Series.addEpisode uses season as its grouping key; episode plays no part in ordering there.
   */
  public int season;
  public int episode;

  public MediaItem(
      String id,
      ContentType type,
      String name,
      String url,
      String group,
      String logo,
      String tvgId,
      int number
  ) {
    this.id = id;
    this.type = type;
    this.name = name;
    this.url = url;
    this.group = group;
    this.logo = logo;
    this.tvgId = tvgId;
    this.number = number;
  }

  /**
   * Keeps insertion order, and a repeated key replaces its earlier value.
   */
  public void putHeader(final String key, final String value) {
    if (headers == null) {
      headers = new LinkedHashMap<>();
    }
    headers.put(key, value);
  }

  /**
   * Returns the shared empty map when no header was ever put. Otherwise it returns a read-only
   * view, so later putHeader calls show through it.
   */
  public Map<String, String> headers() {
    if (headers == null) {
      return Collections.emptyMap();
    }
    return Collections.unmodifiableMap(headers);
  }

  @Override
  public String toString() {
    // For example, a movie named "Matrix" prints as "MOVIE:Matrix".
    return type + ":" + name;
  }

  /**
   * Not transient, so any headers are serialized with the item.
   */
  private Map<String, String> headers;
}
