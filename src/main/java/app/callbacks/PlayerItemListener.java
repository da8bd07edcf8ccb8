/*
 * Serves PlayerActivity in two roles. It reacts to taps in the quick-switch overlay, and it acts
 * as the player's codec adapter factory, choosing a synchronous or asynchronous MediaCodec adapter
 * from the API level and a device feature.
 */
package app.callbacks;

import app.browse.ItemCallback;

import Q.G_2;

import T.y_2;

import android.view.View;

import app.http.SynchronousAdapterFactory;

import com.symeno.player.core.model.MediaItem;
import com.symeno.player.player.PlayerActivity;

import java.io.IOException;

/**
 * Selección en el panel de cambio rápido y fábrica de adaptadores de códec del reproductor.
 */
public final class PlayerItemListener implements ItemCallback, g0.k_2 {
    private final PlayerActivity activity;

    public PlayerItemListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(MediaItem item, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    @Override
    public void onItemClick(MediaItem item) {
        PlayerActivity a = activity;
        a.channelListPanel.setVisibility(View.GONE);
        // Tapping the item that is already playing, compared by id, only closes the overlay.
        if (!item.id.equals(a.currentItem.id)) a.play(item, true);
    }

    @Override
    public void onRetry() {
    }

    
    public g0.l_2 j(B1.e_2 params) throws IOException {
        int sdkInt = y_2.a;
        // Adaptador asíncrono desde API 31, o desde API 28 en pantallas de TV de Amazon
        if (sdkInt < 23 || (sdkInt < 31 && (sdkInt < 28
                || !this.activity.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")))) {
            return new SynchronousAdapterFactory(28).j(params);
        } else {
            // The track type comes from the format's n field and decides what kind of asynchronous
            // adapter C0.b_2 builds.
            int trackType = G_2.i(((Q.o_2) params.c).n);
            T.m_2.s("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + y_2.C(trackType));
            C0.b_2 factory = new C0.b_2(trackType);
            return factory.j(params);
        }
    }
}
