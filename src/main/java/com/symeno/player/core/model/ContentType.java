/*
 * Lists the three kinds of playable item: live, movie and episode.
 */
package com.symeno.player.core.model;

public enum ContentType {
  LIVE,
  MOVIE,
  EPISODE
}
