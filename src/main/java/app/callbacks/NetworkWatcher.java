/*
 * Forwards network-available events from ConnectivityManager to PlayerActivity. It posts a kind 0
 * DispatchRunnable on the activity's main handler, where the reconnect handling runs.
 */
package app.callbacks;

import android.net.ConnectivityManager;
import android.net.Network;

import com.symeno.player.player.PlayerActivity;

public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {

    public final PlayerActivity activity;

    public NetworkWatcher(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onAvailable(Network network) {
        this.activity.mainHandler.post(new DispatchRunnable(0, this));
    }
}
