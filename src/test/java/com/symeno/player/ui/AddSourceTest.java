package com.symeno.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.PlaylistSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.StubServer;

/** Adding sources on the add-source screen, against the local stub server. */
@RunWith(RobolectricTestRunner.class)
public class AddSourceTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Clicks save and runs the main looper until the screen closes or ten seconds pass. */
    private static AddSourceActivity save(AddSourceActivity a) throws InterruptedException {
        a.saveButton.performClick();
        for (int i = 0; i < 200 && !a.isFinishing() && a.errorView.getVisibility() != android.view.View.VISIBLE; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @Test
    public void addsAnM3uSourceAndLoadsItsCatalogue() throws Exception {
        AddSourceActivity a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        a.urlField.setText(server.baseUrl().replace("http://", "") + "/playlist.m3u");
        assertTrue("the screen closes once the list loads", save(a).isFinishing());
        PlaylistSource saved = RumbaApp.instance.catalogStore.getAll().get(0);
        assertEquals(PlaylistSource.Type.M3U_URL, saved.type);
        assertTrue(saved.url.startsWith("http://127.0.0.1:"));
        Catalog c = RumbaApp.instance.loader.getCatalog();
        assertEquals(3, c.live.size());
        assertEquals(2, c.movies.size());
        assertEquals(5, c.series.values().iterator().next().episodeCount());
    }

    @Test
    public void addsAnXtreamAccountWithItsLists() throws Exception {
        AddSourceActivity a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        a.xtreamTab.performClick();
        a.serverField.setText(server.baseUrl());
        a.usernameField.setText("demo");
        a.passwordField.setText("demo123");
        assertTrue(save(a).isFinishing());
        Catalog c = RumbaApp.instance.loader.getCatalog();
        assertEquals(3, c.live.size());
        assertEquals(2, c.movies.size());
        assertEquals(1, c.series.size());
        assertTrue(RumbaApp.instance.loader.hasApi());
    }

    @Test
    public void emptyFieldsAndARefusedLoginShowTheScreensErrors() throws Exception {
        AddSourceActivity a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        a.saveButton.performClick();
        assertEquals(android.view.View.VISIBLE, a.errorView.getVisibility());
        a.xtreamTab.performClick();
        a.serverField.setText(server.baseUrl());
        a.saveButton.performClick();
        assertEquals("Escribe el usuario y la contraseña.", a.errorView.getText().toString());
        a.usernameField.setText("demo");
        a.passwordField.setText("wrong");
        a.errorView.setVisibility(android.view.View.GONE);
        assertFalse("a refused login keeps the screen open", save(a).isFinishing());
        assertNotNull(a.errorView.getText());
        assertTrue(RumbaApp.instance.catalogStore.getAll().isEmpty());
    }
}
