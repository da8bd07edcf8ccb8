/*
 * Exercises the main screen's browse sections and the detail screen over a catalogue loaded from
 * the stub server's M3U playlist. Before each test a new stub server starts, its playlist is added
 * through AddSourceTest.addM3u and the main screen is started. The server is stopped after each
 * test. Sidebar entries are opened by index, and tests wait either with AddSourceTest.waitFor or
 * with a single 100 ms looper advance. Assertions read adapters, the user data in the file store
 * and the intents that clicks start.
 */
package com.symeno.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.browse.CategoryFragment;
import app.browse.LibraryFragment;
import app.browse.RowItem;
import app.browse.SearchFragment;

import com.symeno.player.AppStartTest;
import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.player.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashSet;

import server.StubServer;

/** The browse screens over the stub server's playlist, reached from the sidebar and the cards. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // The playlist has to be loaded before the main screen starts, so every test begins with
        // its catalogue.
        AddSourceTest.addM3u(server);
        main = AppStartTest.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Fragment open(int entry) {
        // The click's fragment change runs on the looper, so the looper is advanced before the
        // fragment in the content container is read.
        main.navItems.get(entry).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void idle() {
        // Unlike idle, idleFor moves the paused clock on, so main-thread tasks delayed by up to
        // 100 ms also run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void homeRowsShowContinueWatchingFirstThenTheCatalogue() throws Exception {
        MediaItem movie = RumbaApp.instance.loader.getCatalog().movies.get(0);
        // 600 000 ms watched out of 5 400 000 (10 of 90 minutes) puts the first movie into
        // continue watching.
        RumbaApp.instance.fileStore.saveProgress(movie, 600_000L, 5_400_000L);
        open(1);
        // Home is opened after another entry, so the fragment read here is the one shown after the
        // progress was saved.
        app.browse.HomeFragment home = (app.browse.HomeFragment) open(0);
        AddSourceTest.waitFor(() -> home.rowAdapter.getItemCount() > 0);
        assertEquals("Seguir viendo", home.rowAdapter.items.get(0).title);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (app.browse.RowSection row : home.rowAdapter.items) titles.add(row.title);
        assertTrue(titles.toString(), titles.contains("Películas Drama"));
        assertTrue(titles.toString(), titles.contains("En directo · Noticias"));
        RowItem focused = (RowItem) home.rowAdapter.items.get(1).items.get(0);
        // Focusing the first card of row 1, the first catalogue row, must make it home's current
        // item.
        new app.input.CallbackAdapter(7, home).onItemFocus(focused);
        assertEquals(focused, home.currentItem);
    }

    @Test
    public void postersLoadOverHttpThroughTheImageLoader() throws Exception {
        android.widget.ImageView view = new android.widget.ImageView(main);
        boolean[] loaded = {false};
        // Loads the poster over HTTP into a 64 by 96 target, and the callback sets the flag only
        // when ok is true.
        app.image.loader.ImageLoader.getInstance(main).load(server.baseUrl() + "/poster/201.png", view, 64, 96,
                ok -> loaded[0] = ok);
        AddSourceTest.waitFor(() -> loaded[0]);
        assertTrue(view.getDrawable() != null);
    }

    @Test
    public void moviesSortByNameWhenThatOrderIsChosen() throws Exception {
        CategoryFragment movies = (CategoryFragment) open(3);
        AddSourceTest.waitFor(() -> movies.groupAdapter.getItemCount() > 0);
        // Sort mode 2 orders by name, so reselecting the first group reloads its cards
        // alphabetically, with "El Faro" before "Risas en Madrid".
        movies.sortMode = 2;
        movies.selectGroup((app.browse.ListRow) movies.groupAdapter.rows.get(0), false);
        AddSourceTest.waitFor(() -> movies.itemAdapter.getItemCount() == 2);
        assertEquals("El Faro", ((RowItem) movies.itemAdapter.items.get(0)).title);
        assertEquals("Risas en Madrid", ((RowItem) movies.itemAdapter.items.get(1)).title);
    }

    @Test
    public void searchFindsByNameAndShowsItsEmptyState() throws Exception {
        SearchFragment search = (SearchFragment) open(1);
        // The lower-case query "faro" must still find "El Faro".
        search.searchInput.setText("faro");
        AddSourceTest.waitFor(() -> search.resultsAdapter.getItemCount() == 1);
        assertEquals("El Faro", ((RowItem) search.resultsAdapter.items.get(0)).title);
        search.searchInput.setText("zzzz");
        AddSourceTest.waitFor(() -> search.resultsAdapter.getItemCount() == 0);
        // No match leaves the adapter empty but puts a message in resultsText.
        assertFalse(search.resultsText.getText().toString().isEmpty());
    }

    @Test
    public void categoriesLeaveHiddenGroupsOutAndSelectingAGroupFiltersItsCards() throws Exception {
        HashSet<String> hidden = new HashSet<>();
        hidden.add("Deportes");
        // Hidden groups are set before the live category opens, so the list on screen must already
        // leave them out. Two live channels remain, and none of them is in "Deportes".
        RumbaApp.instance.settings.setHiddenGroups(hidden);
        CategoryFragment live = (CategoryFragment) open(2);
        AddSourceTest.waitFor(() -> live.groupAdapter.getItemCount() > 0);
        assertEquals(2, live.liveAdapter.items.size());
        for (Object item : live.liveAdapter.items) assertFalse("Deportes".equals(((MediaItem) item).group));

        CategoryFragment movies = (CategoryFragment) open(3);
        AddSourceTest.waitFor(() -> movies.groupAdapter.getItemCount() > 1);
        for (Object row : movies.groupAdapter.rows) {
            // Only the "Películas Drama" row is selected, which must leave one movie card.
            if ("Películas Drama".equals(((app.browse.ListRow) row).title)) movies.selectGroup((app.browse.ListRow) row, false);
        }
        AddSourceTest.waitFor(() -> movies.itemAdapter.getItemCount() == 1);
    }

    /** The PlayerActivity intent that the last click started, with the item it plays. */
    private static Intent played(android.app.Activity from, MediaItem item) {
        // Each call takes the next started intent off the shadow's queue, so every click is
        // checked once and in order.
        Intent play = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(item.id, play.getStringExtra("item"));
        return play;
    }

    @Test
    public void aMovieDetailPlaysContinuesAndTogglesItsFavouriteFromItsButtons() throws Exception {
        MediaItem movie = RumbaApp.instance.loader.getCatalog().movies.get(0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("item", movie.id)).setup().get();
        assertEquals("Reproducir", ((android.widget.TextView) detail.actionsLayout.getChildAt(0)).getText().toString());
        // The first action plays from the start when no progress is saved.
        detail.actionsLayout.getChildAt(0).performClick();
        assertTrue(played(detail, movie).getBooleanExtra("from_start", false));
        // The second action toggles the favourite and then relabels itself.
        detail.actionsLayout.getChildAt(1).performClick();
        assertTrue(RumbaApp.instance.fileStore.isFavorite(movie.id));
        assertEquals("Quitar de favoritos", ((android.widget.TextView) detail.actionsLayout.getChildAt(1)).getText().toString());
        LibraryFragment favourites = (LibraryFragment) open(6);
        assertEquals(1, favourites.adapter.getItemCount());

        RumbaApp.instance.fileStore.saveProgress(movie, 60_000L, 300_000L);
        DetailActivity resumed = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("item", movie.id)).setup().get();
        // 60 000 ms of saved progress shows as "Continuar (1:00)", one minute and zero seconds.
        // With progress present, a play-from-start button becomes the second action and the
        // favourite toggle moves to the third.
        assertEquals("Continuar (1:00)", ((android.widget.TextView) resumed.actionsLayout.getChildAt(0)).getText().toString());
        resumed.actionsLayout.getChildAt(0).performClick();
        assertFalse(played(resumed, movie).getBooleanExtra("from_start", true));
        // Resuming must leave the saved position at 60 000 ms.
        assertEquals(60_000L, RumbaApp.instance.fileStore.getProgress(movie.id).position);
        resumed.actionsLayout.getChildAt(1).performClick();
        assertTrue(played(resumed, movie).getBooleanExtra("from_start", false));
        resumed.actionsLayout.getChildAt(2).performClick();
        assertFalse(RumbaApp.instance.fileStore.isFavorite(movie.id));
    }

    @Test
    public void theSeriesPlayNextButtonAndAnEpisodeCardPlayTheirEpisode() throws Exception {
        com.symeno.player.core.model.Series series = RumbaApp.instance.loader.getCatalog().series.values().iterator().next();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("series", series.key)).setup().get();
        MediaItem first = series.allEpisodes().get(0);
        // The label has two spaces before the episode's season and number, T1 E1 for the first
        // episode.
        assertEquals("Reproducir  T1 E1", ((android.widget.TextView) detail.actionsLayout.getChildAt(0)).getText().toString());
        detail.actionsLayout.getChildAt(0).performClick();
        assertTrue(played(detail, first).getBooleanExtra("from_start", false));
        // Playing an episode does not make it a favourite.
        assertFalse(RumbaApp.instance.fileStore.isFavorite(first.id));
        // The looper is advanced so the episode list has view holders to click, and card 1 plays
        // the second episode.
        idle();
        detail.episodesList.findViewHolderForAdapterPosition(1).itemView.performClick();
        played(detail, series.allEpisodes().get(1));
    }

    private static void longPressFirstCard(LibraryFragment list) {
        // The list is laid out before the first card's view holder is looked up, and the looper is
        // advanced again so the long press takes effect.
        idle();
        ((androidx.recyclerview.widget.RecyclerView) list.requireView().findViewById(R.id.channel_list))
                .findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
    }

    @Test
    public void aLongPressRemovesAFavouriteAndClearsTheHistoryOnlyOnceConfirmed() throws Exception {
        MediaItem movie = RumbaApp.instance.loader.getCatalog().movies.get(0);
        RumbaApp.instance.fileStore.toggleFavorite(com.symeno.player.data.UserDataStore.toHistoryEntry(movie));
        RumbaApp.instance.fileStore.addToHistory(movie);
        LibraryFragment favourites = (LibraryFragment) open(6);
        assertEquals(1, favourites.adapter.getItemCount());
        longPressFirstCard(favourites);
        // A long press on a favourite removes it at once, without asking.
        assertEquals(0, favourites.adapter.getItemCount());
        assertFalse(RumbaApp.instance.fileStore.isFavorite(movie.id));

        LibraryFragment history = (LibraryFragment) open(8);
        longPressFirstCard(history);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // In history the long press asks first: the negative button keeps the entry, and the
        // positive one clears all history.
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Cancelar keeps the history", 1, history.adapter.getItemCount());
        longPressFirstCard(history);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, history.adapter.getItemCount());
        assertTrue(RumbaApp.instance.fileStore.getHistory().isEmpty());
    }
}
