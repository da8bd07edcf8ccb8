/*
 * PlaylistRepository's background and main-thread steps: kind 5 refreshes the active source,
 * kind 7 tests and saves a new one, kind 6 hands a series and its error to the detail screen.
 */
package work;

import app.browse.DetailCallbacks;
import app.errors.ErrorDetail;
import app.input.CallbackAdapter;

import com.symeno.player.core.model.PlaylistSource;
import com.symeno.player.core.model.Series;
import com.symeno.player.data.PlaylistRepository;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Both constructors fill the same untyped fields, owner, subject and extra, and run casts them
 * back by kind.
 */
public final class RepositoryTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object subject;
    public final Object extra;

    /**
     * For kinds 5 and 7: the repository, the source, and as extra an AtomicBoolean for 5 or a
     * CallbackAdapter for 7.
     */
    public RepositoryTask(PlaylistRepository repo, PlaylistSource source, Object extra, int kind) {
        this.kind = kind;
        this.owner = repo;
        this.subject = source;
        this.extra = extra;
    }

    /**
     * For the default kind: the callback, the series and its error, handed on together in one
     * call.
     */
    public RepositoryTask(DetailCallbacks callback, Series series, ErrorDetail error, int kind) {
        this.kind = kind;
        this.owner = callback;
        this.subject = series;
        this.extra = error;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((PlaylistRepository) owner).refreshCatalog((PlaylistSource) subject, (AtomicBoolean) extra);
                break;
            case 7:
                PlaylistRepository.runTest((PlaylistRepository) owner, (PlaylistSource) subject, (CallbackAdapter) extra);
                break;
            // Any kind but 5 and 7 ends here. A task built with the repository constructor and
            // another kind therefore throws ClassCastException when the repository is cast to
            // DetailCallbacks.
            default:
                ((DetailCallbacks) owner).onResult(subject, (ErrorDetail) extra);
                break;
        }
    }
}
