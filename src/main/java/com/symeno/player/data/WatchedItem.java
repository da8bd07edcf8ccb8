/*
 * Holds the fields kept for an item in favorites, history or progress.
 */
package com.symeno.player.data;

/** Ficha compacta de un ítem guardado en la biblioteca. */
public final class WatchedItem {
    public String id, name, type, image, seriesKey;
    public int season, episode;
    public long time;
}
