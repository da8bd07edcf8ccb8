/*
 * PlaylistRepository posts this runnable to the main thread to hand a series to
 * DetailCallbacks.onResult with no error. It is used both when no API is available and after
 * episodes load successfully.
 */
package com.symeno.player.data;

import app.browse.DetailCallbacks;

import com.symeno.player.core.model.Series;

/** Entrega la serie a {@link DetailCallbacks#onResult} sin error. */
public final class SeriesCallbackTask implements Runnable {
    public final int type;
    public final DetailCallbacks callback;
    public final Series series;

    public SeriesCallbackTask(DetailCallbacks callback, Series series, int type) {
        this.type = type;
        this.callback = callback;
        this.series = series;
    }

    @Override
    public final void run() {
        // Every type value ends in the same onResult(series, null) call.
        switch (type) {
            case 0:
                callback.onResult(series, null);
                return;
            default:
                callback.onResult(series, null);
                return;
        }
    }
}
