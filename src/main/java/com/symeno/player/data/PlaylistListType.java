/*
 * PlaylistSourceStore.getAll creates this class and calls getType() on it to get the
 * List<PlaylistSourceRecord> Type it passes to the parser.
 */
package com.symeno.player.data;

import java.util.List;

/** Tipo de la lista de {@link PlaylistSourceRecord}s persistidos. */
class PlaylistListType extends com.google.gson.reflect.TypeToken<List<PlaylistSourceRecord>> {
    final PlaylistSourceStore this$0;

    public PlaylistListType(PlaylistSourceStore this$0) {
        super();
        this.this$0 = this$0;
    }
}
