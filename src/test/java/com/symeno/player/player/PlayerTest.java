package com.symeno.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.ui.AddSourceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.StubServer;

/** PlayerActivity loading the stub server's items in the real ExoPlayer. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        AddSourceTest.addM3u(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aBrokenChannelShowsTheAppsMappedError() throws Exception {
        MediaItem channel = RumbaApp.instance.loader.getCatalog().live.get(0);
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("item", channel.id)).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertFalse(a.isFinishing());
        assertNotNull(a.player);
        assertEquals(channel.id, a.player.getCurrentMediaItem().mediaId);
        assertNotNull("the real player reports the stream's failure", a.player.getPlayerError());
        assertEquals(android.view.View.VISIBLE, a.optionsPanel.getVisibility());
        assertEquals(app.errors.ErrorDetail.UNSUPPORTED_FORMAT.title, a.errorTitleView.getText().toString());
    }
}
