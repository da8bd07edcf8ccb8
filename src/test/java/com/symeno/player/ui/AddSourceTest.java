/*
 * Drives the add-source screen under Robolectric against a stub HTTP server, started before and
 * stopped after each test, and then checks what the shared RumbaApp instance stored and loaded.
 * Each test fills the screen's fields and clicks save through a helper. That helper pumps the main
 * looper until the screen finishes or shows its error, and the test then reads the source store
 * and the loader's catalogue. Later steps open the detail, category and playlists screens on the
 * loaded data to check details, sorting, switching and removal. addM3u and waitFor are public and
 * static because BrowseTest reuses them.
 */
package com.symeno.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.PlaylistSource;
import com.symeno.player.data.LoadState;
import com.symeno.player.data.PlaylistRepository;
import com.symeno.player.data.PlaylistSourceStore;
import com.symeno.player.data.SettingsStore;

import app.errors.ErrorDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.StubServer;

/** Adding sources on the add-source screen, against the local stub server. */
@RunWith(RobolectricTestRunner.class)
public class AddSourceTest {
    /**
     * restoresTheLastSourceFromItsCacheAfterARestart stops this server and starts a new one at its
     * end, so the field points at a running server when stopServer runs.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The add-source screen in its Xtream mode, filled with the stub server and the given account. */
    private AddSourceActivity xtreamForm(String user, String password) {
        // setup() takes the activity through create, start and resume. The Xtream tab is clicked
        // before any field is filled, so the form is in Xtream mode when the values go in.
        AddSourceActivity a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        a.xtreamTab.performClick();
        a.serverField.setText(server.baseUrl());
        a.usernameField.setText(user);
        a.passwordField.setText(password);
        return a;
    }

    /** Adds the stub server's playlist on the add-source screen, as a user would. */
    public static void addM3u(StubServer server) throws InterruptedException {
        AddSourceActivity a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        a.urlField.setText(server.baseUrl() + "/playlist.m3u");
        // Fails the calling test when the list does not load and close the screen within the save
        // helper's wait.
        assertTrue(save(a).isFinishing());
    }

    private static androidx.appcompat.app.AlertDialog latestDialog() {
        // Tests pick dialog entries by position, so they depend on this being the dialog opened by
        // the click just before.
        return (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Clicks save and runs the main looper until the screen closes or ten seconds pass. */
    private static AddSourceActivity save(AddSourceActivity a) throws InterruptedException {
        a.saveButton.performClick();
        // Runs at most 200 rounds of 50 ms, which is about ten seconds. The sleep gives the
        // background load real time, and idle runs whatever it posted to the main thread. The loop
        // stops early once the screen finishes or the error view shows. The activity is returned
        // either way, so the caller's assertion decides the outcome.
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
        // The first stored source is taken as the one just saved.
        PlaylistSource saved = RumbaApp.instance.sourceStore.getAll().get(0);
        assertEquals(PlaylistSource.Type.M3U_URL, saved.type);
        assertTrue(saved.url.startsWith("http://127.0.0.1:"));
        Catalog c = RumbaApp.instance.loader.getCatalog();
        // The stub playlist is expected to give 3 live channels, 2 movies and a first series with
        // 5 episodes.
        assertEquals(3, c.live.size());
        assertEquals(2, c.movies.size());
        assertEquals(5, c.series.values().iterator().next().episodeCount());
    }

    @Test
    public void addsAnXtreamAccountWithItsLists() throws Exception {
        AddSourceActivity a = xtreamForm("demo", "demo123");
        assertTrue(save(a).isFinishing());
        Catalog c = RumbaApp.instance.loader.getCatalog();
        assertEquals(3, c.live.size());
        assertEquals(2, c.movies.size());
        assertEquals(1, c.series.size());
        // Unlike the M3U case, the loader is expected to report an API for an Xtream source.
        assertTrue(RumbaApp.instance.loader.hasApi());
    }

    @Test
    public void xtreamDetailsSeasonsAndEpgLoadFromTheDetailScreen() throws Exception {
        AddSourceActivity a = xtreamForm("demo", "demo123");
        assertTrue(save(a).isFinishing());
        Catalog c = RumbaApp.instance.loader.getCatalog();

        DetailActivity movie = Robolectric.buildActivity(DetailActivity.class,
                new android.content.Intent().putExtra("item", "movie:201")).setup().get();
        // A quality value that is no longer null marks the moment the movie's extra details have
        // arrived, so the plot and quality checks only run after that.
        waitFor(() -> movie.item.quality != null);
        assertEquals("Un farero y su ayudante en una isla.", movie.item.plot);
        assertEquals("FHD", movie.item.quality);

        DetailActivity series = Robolectric.buildActivity(DetailActivity.class,
                new android.content.Intent().putExtra("series", "series:301")).setup().get();
        // Seasons are filled in later than the series itself, so the test waits for episodesLoaded
        // before counting 2 seasons and 5 episodes.
        waitFor(() -> series.series.episodesLoaded());
        assertEquals(2, series.series.seasons.size());
        assertEquals(5, series.series.episodeCount());

        java.util.List<Object> epg = new java.util.ArrayList<>();
        // The callback gets the guide as an untyped value, and the test copies it into epg. The
        // wait below then lasts until the first entry has arrived.
        RumbaApp.instance.loader.getEpg(c.findById("live:101"), (value, error) -> epg.addAll((java.util.List<?>) value));
        waitFor(() -> !epg.isEmpty());
        assertEquals("Informativo", ((iptv.xtream.EpgEntry) epg.get(0)).title);
    }

    @Test
    public void theMoviesRecentOrderFollowsTheProvidersAddedTime() throws Exception {
        assertTrue(save(xtreamForm("demo", "demo123")).isFinishing());
        MainActivity main = com.symeno.player.AppStartTest.start();
        // Sidebar entry 3 opens the movies category, as the cast below shows.
        main.navItems.get(3).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        app.browse.CategoryFragment movies = (app.browse.CategoryFragment)
                main.getSupportFragmentManager().findFragmentById(com.symeno.player.R.id.content);
        waitFor(() -> movies.itemAdapter.getItemCount() == 2);
        // In the default order "El Faro" comes first.
        assertEquals("El Faro", ((app.browse.RowItem) movies.itemAdapter.items.get(0)).title);
        movies.sortView.performClick();
        // Entry 4 of the sort dialog is the one labelled "Recientes". After it is chosen, "Risas
        // en Madrid" must move to the top, which follows the provider's added time.
        latestDialog().getListView().performItemClick(null, 4, 4);
        assertEquals("Recientes", movies.sortView.getText().toString());
        waitFor(() -> "Risas en Madrid".equals(((app.browse.RowItem) movies.itemAdapter.items.get(0)).title));
    }

    /** Runs the main looper, letting 100 ms pass each round, until done holds or ten seconds pass. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time and then moves the paused looper clock on by 100
        // ms. This lets delayed main-thread posts run as well as immediate ones. Over 200 rounds
        // that is about ten seconds of real time and twenty of looper time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // Fails with no message when the condition never held.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void addsALocalFileChosenInThePicker() throws Exception {
        AddSourceActivity a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        a.fileTab.performClick();
        // The choose-file button must start an OPEN_DOCUMENT request for a result. The test takes
        // that intent so it can answer it.
        a.findViewById(com.symeno.player.R.id.btn_choose_file).performClick();
        android.content.Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.OPEN_DOCUMENT", pick.getAction());
        android.net.Uri uri = android.net.Uri.parse("content://docs/lista.m3u");
        // The shadow content resolver serves these bytes for the URI: an M3U with one channel,
        // "Canal Local", in the group "Noticias".
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
                new java.io.ByteArrayInputStream(("#EXTM3U\n#EXTINF:-1 group-title=\"Noticias\",Canal Local\n"
                        + "http://example.invalid/local.ts\n").getBytes("UTF-8")));
        // Delivers the picker's result as RESULT_OK with the URI as data, and the screen keeps the
        // URI's string in fileUri.
        Shadows.shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(uri));
        assertEquals("content://docs/lista.m3u", a.fileUri);
        assertTrue(save(a).isFinishing());
        assertEquals(PlaylistSource.Type.LOCAL_FILE, RumbaApp.instance.sourceStore.getAll().get(0).type);
        assertEquals("Canal Local", RumbaApp.instance.loader.getCatalog().live.get(0).name);
    }

    @Test
    public void restoresTheLastSourceFromItsCacheAfterARestart() throws Exception {
        AddSourceActivity a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        a.urlField.setText(server.baseUrl() + "/playlist.m3u");
        assertTrue(save(a).isFinishing());
        // With the server stopped, the reload cannot reach the network, so the catalogue below has
        // to come from the cache.
        server.stop();
        RumbaApp app = RumbaApp.instance;
        // A new repository over new stores on the same application context stands for the app
        // after a restart.
        PlaylistRepository restarted = new PlaylistRepository(app, new PlaylistSourceStore(app), new SettingsStore(app));
        restarted.selectDefault();
        // Same bounded wait as the save helper: at most 200 rounds of 50 ms, until the repository
        // reports READY.
        for (int i = 0; i < 200 && restarted.getStatus() != LoadState.READY; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(LoadState.READY, restarted.getStatus());
        assertEquals(3, restarted.getCatalog().live.size());
        // A new server replaces the stopped one so that stopServer has a running server to stop.
        server = StubServer.start();
    }

    @Test
    public void playlistsScreenListsSwitchesAndRemovesSources() throws Exception {
        AddSourceActivity m3u = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        m3u.nameField.setText("Lista A");
        m3u.urlField.setText(server.baseUrl() + "/playlist.m3u");
        assertTrue(save(m3u).isFinishing());
        AddSourceActivity xtream = xtreamForm("demo", "demo123");
        assertTrue(save(xtream).isFinishing());
        // The Xtream source, saved second, is the active one and has the name demo.
        assertEquals("demo", RumbaApp.instance.loader.getActive().name);

        MainActivity main = com.symeno.player.AppStartTest.start();
        // Sidebar entry 9 opens the playlists screen, with one row per stored source.
        main.navItems.get(9).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        app.browse.PlaylistsFragment lists = (app.browse.PlaylistsFragment)
                main.getSupportFragmentManager().findFragmentById(com.symeno.player.R.id.content);
        assertEquals(2, lists.listContainer.getChildCount());

        lists.listContainer.getChildAt(0).performClick();
        // The first entry of a row's dialog switches to that source, so row 0 is expected to be
        // "Lista A".
        latestDialog().getListView().performItemClick(null, 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lista A", RumbaApp.instance.loader.getActive().name);

        main.navItems.get(9).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The screen is opened again and the fragment looked up anew instead of reusing the one
        // found before.
        lists = (app.browse.PlaylistsFragment) main.getSupportFragmentManager().findFragmentById(com.symeno.player.R.id.content);
        lists.listContainer.getChildAt(1).performClick();
        // Entry 3 of the row dialog asks for removal. The positive button of the dialog that
        // follows confirms it.
        latestDialog().getListView().performItemClick(null, 3, 3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Both the store and the list on screen must drop to one source.
        assertEquals(1, RumbaApp.instance.sourceStore.getAll().size());
        assertEquals(1, lists.listContainer.getChildCount());
    }

    @Test
    public void anUnreachableServerShowsItsError() throws Exception {
        // Starting and then stopping a server gives a URL on a port where nothing answers.
        StubServer gone = StubServer.start();
        String url = gone.baseUrl() + "/playlist.m3u";
        gone.stop();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network gets the internet capability, so the device counts as online and the
        // expected error is the failed connection.
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        AddSourceActivity a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        a.urlField.setText(url);
        assertFalse(save(a).isFinishing());
        // The error view shows the error's code and message joined by ". ".
        assertEquals(ErrorDetail.CONNECTION_FAILED.code + ". " + ErrorDetail.CONNECTION_FAILED.message,
                a.errorView.getText().toString());
    }

    @Test
    public void emptyFieldsAndARefusedLoginShowTheScreensErrors() throws Exception {
        AddSourceActivity a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        a.saveButton.performClick();
        // An empty form shows its error straight away, with no looper run needed.
        assertEquals(android.view.View.VISIBLE, a.errorView.getVisibility());
        a.xtreamTab.performClick();
        a.serverField.setText(server.baseUrl());
        a.saveButton.performClick();
        // A server address without a user and a password gives this message.
        assertEquals("Escribe el usuario y la contraseña.", a.errorView.getText().toString());
        a.usernameField.setText("demo");
        a.passwordField.setText("wrong");
        // The error is hidden first because the save helper stops as soon as the error view is
        // visible. Left visible, the earlier error would end the wait at once.
        a.errorView.setVisibility(android.view.View.GONE);
        assertFalse("a refused login keeps the screen open", save(a).isFinishing());
        assertNotNull(a.errorView.getText());
        assertEquals("save and cancel come back once loading ends", android.view.View.VISIBLE, a.buttonsView.getVisibility());
        // A refused login must store nothing.
        assertTrue(RumbaApp.instance.sourceStore.getAll().isEmpty());
    }

    @Test
    public void removingTheOnlyListWhileItRefreshesKeepsItRemoved() throws Exception {
        addM3u(server);
        // The playlist bytes are read before the handler is swapped, so the blocking handler can
        // serve the same content.
        byte[] playlist = new java.net.URL(server.baseUrl() + "/playlist.m3u").openStream().readAllBytes();
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
        // asked opens once the server gets the refresh request, and release holds the response
        // back until the removal has been confirmed.
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        server.http.removeContext("/");
        server.http.createContext("/", ex -> {
            asked.countDown();
            // Restores the interrupt flag when the wait is interrupted, and the response is then
            // sent anyway.
            try { release.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            ex.sendResponseHeaders(200, playlist.length);
            ex.getResponseBody().write(playlist);
            ex.close();
        });
        MainActivity main = com.symeno.player.AppStartTest.start();
        main.navItems.get(9).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        app.browse.PlaylistsFragment lists = (app.browse.PlaylistsFragment)
                main.getSupportFragmentManager().findFragmentById(com.symeno.player.R.id.content);
        lists.listContainer.getChildAt(0).performClick();
        // Entry 1 of the row dialog starts a refresh of this source.
        latestDialog().getListView().performItemClick(null, 1, 1);
        // Waits up to ten seconds for the request, so the refresh is still running during the
        // removal below.
        assertTrue("the refresh asks the server", asked.await(10, java.util.concurrent.TimeUnit.SECONDS));
        lists.listContainer.getChildAt(0).performClick();
        latestDialog().getListView().performItemClick(null, 3, 3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Lets the held refresh finish after the source is gone.
        release.countDown();
        // A list added now is tested on the loader thread after the refresh has ended.
        addM3u(server);
        // Only the source added after the refresh is stored, so the refresh did not bring the
        // removed one back.
        assertEquals(1, RumbaApp.instance.sourceStore.getAll().size());
    }
}
