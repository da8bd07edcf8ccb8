/*
 * Runnable whose mode is fixed at construction: mode 0 calls reload on the repository, and any
 * other mode passes the repository to PlaylistRepository.notifyListeners.
 */
package app.browse;

import com.symeno.player.data.PlaylistRepository;

public final class DataRunnable implements Runnable {
    public final int mode;
    public final PlaylistRepository target;

    public DataRunnable(PlaylistRepository target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.target.refresh();
                break;
            default:
                PlaylistRepository.dispatchChanged(this.target);
                break;
        }
    }
}
