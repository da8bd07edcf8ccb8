/*
 * Top-level holder of favorites and progress keyed by string, plus the history and recent channel
 * lists.
 */
package com.symeno.player.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Contenedor raíz de la biblioteca del usuario. */
public final class UserLibrary {
    LinkedHashMap<String, WatchedItem> favorites;
    LinkedHashMap<String, WatchProgress> progress;
    List<WatchedItem> history;
    List<String> recentChannels;

    /**
     * Every collection starts empty, and the LinkedHashMaps keep their entries in insertion order.
     */
    public UserLibrary() {
        this.favorites = new LinkedHashMap<>();
        this.progress = new LinkedHashMap<>();
        this.history = new ArrayList<>();
        this.recentChannels = new ArrayList<>();
    }
}
