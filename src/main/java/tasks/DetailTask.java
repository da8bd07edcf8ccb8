/*
 * Runs one of PlaylistRepository's detail requests on its detail pool: kind 1 a series with its
 * episodes, kind 2 a movie's details, kind 3 a channel's short EPG.
 */
package tasks;

import app.browse.DetailCallbacks;

import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;
import com.symeno.player.data.DetailsCallback;
import com.symeno.player.data.PlaylistRepository;

import iptv.xtream.XtreamCatalog;

public final class DetailTask implements Runnable {
    public final PlaylistRepository repo;
    public final XtreamCatalog api;
    public final Object subject;
    public final Object callback;
    public final int kind;

    /**
     * Stores the arguments as given; nothing is checked until run casts them.
     */
    public DetailTask(PlaylistRepository repo, XtreamCatalog api, Object subject, Object callback, int kind) {
        this.repo = repo;
        this.api = api;
        this.subject = subject;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // subject and callback are cast by kind, so the caller must pair them. Kind 1 takes a
        // Series with DetailCallbacks, kind 2 a MediaItem with a Runnable, and any other kind a
        // MediaItem with a DetailsCallback. A wrong pair throws ClassCastException inside run.
        switch (kind) {
            case 1:
                PlaylistRepository.fetchSeries(repo, api, (Series) subject, (DetailCallbacks) callback);
                break;
            case 2:
                PlaylistRepository.fetchDetails(repo, api, (MediaItem) subject, (Runnable) callback);
                break;
            // Every kind other than 1 and 2 lands here, not only 3.
            default:
                PlaylistRepository.fetchEpg(repo, api, (MediaItem) subject, (DetailsCallback) callback);
                break;
        }
    }
}
