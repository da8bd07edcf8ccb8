/*
 * Plays the stub server's catalogue in PlayerActivity with a real ExoPlayer under Robolectric,
 * checking playback, saved progress, key handling, menus, retries and timers. Before each test a
 * fresh stub is started and its M3U added through AddSourceTest, and after each test it is
 * stopped. play() opens the activity on an item's id and waits for a condition, key() sends a full
 * press and option() walks the options dialogs. The tests rely on the stub's order: the first live
 * channel plays, the second is HLS, the third fails, and the first movie runs 300000 ms.
 */
package com.symeno.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

    /**
     * Returns the activity whether or not until became true, so the test's own assertions report a
     * timeout. A predicate that holds at once returns right after setup, with no wait.
     */
    private static PlayerActivity play(MediaItem item, java.util.function.Predicate<PlayerActivity> until) throws Exception {
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("item", item.id)).setup().get();
        // Up to 100 rounds. Real sleeps let the player's loading threads run, and each 100 ms of
        // looper time delivers their results and any delayed messages, so about five seconds of
        // wall time bound the wait.
        for (int i = 0; i < 100 && !until.test(a); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        return a;
    }

    @Test
    public void aChannelPlaysInTheRealPlayer() throws Exception {
        MediaItem channel = RumbaApp.instance.loader.getCatalog().live.get(0);
        PlayerActivity a = play(channel, p -> p.firstReadySeen);
        assertTrue("the player reached READY", a.firstReadySeen);
        // The title may carry text before the name, so only its end is checked.
        assertTrue(a.titleView.getText().toString().endsWith(channel.name));
        assertEquals(channel.id, a.player.getCurrentMediaItem().mediaId);
        assertNotNull(app.image.loader.PlaybackStats.audioInfo);
        assertEquals(null, a.player.getPlayerError());
    }

    @Test
    public void anHlsChannelPlaysThroughTheHlsSource() throws Exception {
        MediaItem channel = RumbaApp.instance.loader.getCatalog().live.get(1);
        // Also stops on an error, so a failing stream ends the wait early and the error assertion
        // comes first.
        PlayerActivity a = play(channel, p -> p.firstReadySeen || p.player.getPlayerError() != null);
        assertEquals(null, a.player.getPlayerError());
        assertTrue("the player reached READY", a.firstReadySeen);
        // The manifest type shows the item went through the HLS source.
        assertTrue(a.player.getCurrentManifest() instanceof androidx.media3.exoplayer.hls.HlsManifest);
    }

    @Test
    public void leavingAMovieSavesItsProgressButAChannelsIsNot() throws Exception {
        MediaItem movie = RumbaApp.instance.loader.getCatalog().movies.get(0);
        // Waiting until the duration is known lets savePosition store it, 300000 ms for this
        // movie.
        PlayerActivity a = play(movie, p -> p.player.getDuration() > 0);
        a.savePosition();
        assertEquals(300000L, RumbaApp.instance.fileStore.getProgress(movie.id).duration);
        MediaItem channel = RumbaApp.instance.loader.getCatalog().live.get(0);
        // The channel waits for a second of buffer so it is playing when its position is saved.
        // Live channels still store no progress, so getProgress gives null.
        PlayerActivity b = play(channel, p -> p.player.getBufferedPosition() >= 1000L);
        b.savePosition();
        assertEquals(null, RumbaApp.instance.fileStore.getProgress(channel.id));
    }

    @Test
    public void theChannelListChannelKeysAndDigitsZapBetweenChannels() throws Exception {
        java.util.List<MediaItem> live = RumbaApp.instance.loader.getCatalog().live;
        // p -> true skips the wait; the channel need not load for the list and key checks.
        PlayerActivity a = play(live.get(0), p -> true);
        // The centre key opens the list for the current channel's group, which holds two channels,
        // live 0 and live 2.
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(android.view.View.VISIBLE, a.channelListPanel.getVisibility());
        assertEquals("the channels of the group", 2, a.channelListView.getAdapter().getItemCount());
        // Position 1 of that list is live 2; choosing it closes the panel and switches to it.
        a.channelListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(android.view.View.GONE, a.channelListPanel.getVisibility());
        assertEquals(live.get(2).id, a.currentItem.id);
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_CHANNEL_DOWN));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("the next channel of the group, from the last back to the first", live.get(0).id, a.currentItem.id);
        // Digits build a channel number. After the pause, which 1600 ms of looper time covers, 2
        // selects live.get(1).
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_2));
        assertEquals("2", a.digitInputView.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        assertEquals(live.get(1).id, a.currentItem.id);
        // The current channel is now live 1 and the previous one live 0, which the 0 key returns
        // to at once, with no wait.
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_0));
        assertEquals("a first 0 returns to the previous channel", live.get(0).id, a.currentItem.id);
    }

    @Test
    public void aBrokenChannelShowsTheAppsMappedError() throws Exception {
        MediaItem channel = RumbaApp.instance.loader.getCatalog().live.get(2);
        // Waits for the options panel, which the activity shows on a playback error instead of
        // closing.
        PlayerActivity a = play(channel, p -> p.optionsPanel.getVisibility() == android.view.View.VISIBLE);
        assertFalse(a.isFinishing());
        assertNotNull(a.player);
        assertEquals(channel.id, a.player.getCurrentMediaItem().mediaId);
        assertNotNull("the real player reports the stream's failure", a.player.getPlayerError());
        assertEquals(android.view.View.VISIBLE, a.optionsPanel.getVisibility());
        // The panel's first line carries the app's error title that the player's failure maps to,
        // here unsupported format.
        assertEquals(app.errors.ErrorDetail.UNSUPPORTED_FORMAT.title, a.optionsItemOneView.getText().toString());
    }

    /**
     * Sends both halves of the press and idles, so work the handlers post runs before the caller
     * checks.
     */
    private static void key(PlayerActivity a, int code) {
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMovieResumesWhereItWasLeftAndArrowsSeek() throws Exception {
        MediaItem movie = RumbaApp.instance.loader.getCatalog().movies.get(0);
        RumbaApp.instance.fileStore.saveProgress(movie, 95000L, 300000L);
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("item", movie.id)).create().start().get();
        // After only create and start, the player already sits at or past the saved 95000 ms of
        // 300000.
        assertTrue(String.valueOf(a.player.getCurrentPosition()), a.player.getCurrentPosition() >= 95000L);
        // Paused so the position stays put between the seek and the arrow checks.
        a.player.pause();
        a.player.seekTo(60000L);
        // The controller is hidden before each arrow. Left then goes back 10 s, from 60000 to
        // 50000, and right goes forward 30 s, from 50000 to 80000.
        a.playerView.hideController();
        key(a, android.view.KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(50000L, a.player.getCurrentPosition());
        a.playerView.hideController();
        key(a, android.view.KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(80000L, a.player.getCurrentPosition());
    }

    @Test
    public void theChannelInfoHidesAndTheStatsOverlayShowsTheProfile() throws Exception {
        // Set before play, so the player is built with the stable profile that the stats text then
        // names.
        RumbaApp.instance.settings.setProfile(app.playback.BufferProfile.STABLE);
        PlayerActivity a = play(RumbaApp.instance.loader.getCatalog().live.get(0), p -> true);
        assertEquals(android.view.View.VISIBLE, a.infoOverlay.getVisibility());
        // Five seconds of looper time are enough for the channel info to hide by itself.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(android.view.View.GONE, a.infoOverlay.getVisibility());
        // INFO shows the stats overlay, and a second INFO hides it.
        key(a, android.view.KeyEvent.KEYCODE_INFO);
        assertEquals(android.view.View.VISIBLE, a.techInfoView.getVisibility());
        assertTrue(a.techInfoView.getText().toString(),
                a.techInfoView.getText().toString().contains("Perfil    " + app.playback.BufferProfile.STABLE.label));
        key(a, android.view.KeyEvent.KEYCODE_INFO);
        assertEquals(android.view.View.GONE, a.techInfoView.getVisibility());
        key(a, android.view.KeyEvent.KEYCODE_MENU);
        androidx.appcompat.app.AlertDialog options = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Informaci\u00f3n t\u00e9cnica", options.getListView().getAdapter().getItem(5));
        // Entry 5 of the options dialog opens the same stats and, as checked, hides the channel
        // info.
        options.getListView().performItemClick(null, 5, 5);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, a.techInfoView.getVisibility());
        assertEquals(android.view.View.GONE, a.infoOverlay.getVisibility());
    }

    @Test
    public void theTrackMenusOfferOnlyWhatTheStreamHas() throws Exception {
        // Waits until the player knows the stream's tracks, which the menus are built from.
        PlayerActivity a = play(RumbaApp.instance.loader.getCatalog().movies.get(0),
                p -> !p.player.getCurrentTracks().getGroups().isEmpty());
        key(a, android.view.KeyEvent.KEYCODE_MENU);
        androidx.appcompat.app.AlertDialog options = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Audio", options.getListView().getAdapter().getItem(0));
        options.getListView().performItemClick(null, 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Choosing Audio opens a second dialog rather than only closing the menu.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != options);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        key(a, android.view.KeyEvent.KEYCODE_MENU);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Subt\u00edtulos: no hay opciones en este contenido", a.messageView.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2600));
        assertEquals(android.view.View.GONE, a.messageView.getVisibility());
    }

    /** Opens the player's options, picks the entry, then the choice in the dialog it opens. */
    private static void option(PlayerActivity a, int entry, int choice) {
        key(a, android.view.KeyEvent.KEYCODE_MENU);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
        // Each idle lets the next dialog open before getLatestDialog is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void speedFormatAndProfileAreChosenInTheOptions() throws Exception {
        PlayerActivity a = play(RumbaApp.instance.loader.getCatalog().movies.get(0), p -> p.player.getDuration() > 0);
        // In a movie's options, entry 4 is speed with choice 4 at 1.5x, and entry 3 with choice 3
        // is the fill resize mode.
        option(a, 4, 4);
        assertEquals(1.5f, a.player.getPlaybackParameters().speed, 0.001f);
        option(a, 3, 3);
        assertEquals(androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL, a.playerView.getResizeMode());
        // Kept to show that the profile change replaces the player.
        androidx.media3.exoplayer.ExoPlayer before = a.player;
        // The profile choices follow BufferProfile's order, so the ordinal is the index. The new
        // player's retry limit is that profile's stallLimit.
        option(a, 7, app.playback.BufferProfile.STABLE.ordinal());
        assertEquals(app.playback.BufferProfile.STABLE, RumbaApp.instance.settings.getProfile());
        assertTrue("the player is rebuilt for the new profile", a.player != before);
        assertEquals(app.playback.BufferProfile.STABLE.stallLimit, a.retryState.maxAttempts);
    }

    @Test
    public void aRefusedStreamIsRetriedAndAReturningNetworkResumes() throws Exception {
        // With the stub's password changed, the stub refuses the movie's stream. The player then
        // retries and shows a Reconectando message with the attempt count and the HTTP error
        // title.
        server.data.addProperty("password", "cambiada");
        MediaItem movie = RumbaApp.instance.loader.getCatalog().movies.get(0);
        PlayerActivity a = play(movie, p -> p.messageView.getText().toString().startsWith("Reconectando"));
        assertTrue(a.messageView.getText().toString(), a.messageView.getText().toString()
                .endsWith(" de " + a.retryState.maxAttempts + " \u00b7 " + app.errors.ErrorDetail.HTTP_ERROR.title));
        // Restoring the password lets a later retry load the stream, which shows as a known
        // duration.
        server.data.addProperty("password", "demo123");
        AddSourceTest.waitFor(() -> a.player.getDuration() > 0);
        assertEquals(null, a.player.getPlayerError());

        MediaItem broken = RumbaApp.instance.loader.getCatalog().live.get(2);
        // A broken channel brings up the options panel, the state a returning network has to
        // clear.
        PlayerActivity b = play(broken, p -> p.optionsPanel.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, b.optionsPanel.getVisibility());
        // The resumed stream waits on the server, so its failure cannot bring the panel back before the checks.
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        // The root handler is swapped for one that holds each exchange until the latch is
        // released, then closes it without a response.
        server.http.removeContext("/");
        server.http.createContext("/", ex -> {
            try { release.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            ex.close();
        });
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) b.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Calls onAvailable on every registered callback, as the system would when a network comes
        // back.
        for (android.net.ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, b.optionsPanel.getVisibility());
        assertEquals("Conexi\u00f3n recuperada, reanudando\u2026", b.messageView.getText().toString());
        // Frees the held exchanges so their threads end before the server is stopped.
        release.countDown();
    }

    @Test
    public void anEndedEpisodeCountsDownToTheNextOne() throws Exception {
        // Takes the first series in the catalogue map's iteration order, and its first episode.
        com.symeno.player.core.model.Series series = RumbaApp.instance.loader.getCatalog().series.values().iterator().next();
        MediaItem first = series.allEpisodes().get(0);
        // The panel appears once the episode has ended, and by then the episode is already marked
        // watched.
        PlayerActivity a = play(first, p -> p.nextEpisodePanel.getVisibility() == android.view.View.VISIBLE);
        assertEquals("Siguiente: T1 E2 \u00b7 Episodio 2", a.nextEpisodeTitleView.getText().toString());
        assertTrue(RumbaApp.instance.fileStore.getProgress(first.id).watched);
        // One second beyond the configured countdown lets it run out and the next episode start.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(RumbaApp.instance.settings.getCountdown() + 1));
        assertEquals(series.allEpisodes().get(1).id, a.currentItem.id);
    }

    @Test
    public void theSleepTimerOutlivesTheChannelInfoThenStopsPlayback() throws Exception {
        PlayerActivity a = play(RumbaApp.instance.loader.getCatalog().live.get(0), p -> true);
        // For a channel, entry 4 is the sleep timer, and choice 1 ends within the next fifteen
        // minutes.
        option(a, 4, 1);
        key(a, android.view.KeyEvent.KEYCODE_DPAD_RIGHT);
        // The key press and the 6 s wait show that the timer is not tied to the channel info,
        // which hides while playback goes on.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(android.view.View.GONE, a.infoOverlay.getVisibility());
        assertFalse(a.isFinishing());
        // Fifteen more minutes of looper time pass the timer, which finishes the activity.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(15));
        assertTrue(a.isFinishing());
    }
}
