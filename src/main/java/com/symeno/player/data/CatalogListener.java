/*
 * Called on the main thread each time PlaylistRepository posts a change notice.
 */
package com.symeno.player.data;

/** Oyente del estado del catálogo. */
public interface CatalogListener {
    void onChanged();
}
