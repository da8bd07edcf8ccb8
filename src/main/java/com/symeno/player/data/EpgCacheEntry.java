/*
 * Holds one channel's guide list and its fetch time in milliseconds; getEpg reuses it for less
 * than 600000 ms.
 */
package com.symeno.player.data;

import iptv.xtream.EpgEntry;

import java.util.List;

/** Entrada de caché de la guía por canal. */
public final class EpgCacheEntry {
    List<EpgEntry> list;
    long at;
}
