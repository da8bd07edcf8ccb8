/*
 * Drives the launch the way Android would, but by hand. Robolectric records the intent
 * SplashActivity starts without opening that activity, so start() reads the intent and builds
 * MainActivity from it. start() is public and static because StartApp calls it too. The test then
 * clicks each of the thirteen sidebar entries and checks the fragment placed in R.id.content.
 */
package com.symeno.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.browse.CategoryFragment;
import app.browse.DeviceInfoFragment;
import app.browse.HelpFragment;
import app.browse.HomeFragment;
import app.browse.LibraryFragment;
import app.browse.PlaylistsFragment;
import app.browse.SearchFragment;
import app.browse.SettingsFragment;

import com.symeno.player.ui.MainActivity;
import com.symeno.player.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


/** The app starts from its launcher to MainActivity, and every sidebar entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Launches SplashActivity as Android would and follows it to the MainActivity it starts. */
    public static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the splash's delayed work up to 1400 ms of looper time; by then it must have
        // started the next screen and be finishing.
        ShadowLooper.idleMainLooper(1400, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash screen starts the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Idling after setup runs whatever onCreate and onResume posted, before the caller looks
        // at the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void startsToMainAndEverySidebarEntryOpensItsFragment() {
        MainActivity main = start();
        // Several entries share a class, so each position is checked for the fragment type it
        // shows, not for distinct screens.
        Class<?>[] expected = {HomeFragment.class, SearchFragment.class, CategoryFragment.class,
                CategoryFragment.class, CategoryFragment.class, CategoryFragment.class, LibraryFragment.class,
                LibraryFragment.class, LibraryFragment.class, PlaylistsFragment.class, SettingsFragment.class,
                DeviceInfoFragment.class, HelpFragment.class};
        assertEquals(expected.length, main.navItems.size());
        // Clicks from the last entry to the first. Idling after each click lets the fragment
        // transaction commit before findFragmentById reads the container.
        for (int i = expected.length - 1; i >= 0; i--) {
            main.navItems.get(i).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content);
            assertNotNull(shown);
            assertEquals(expected[i], shown.getClass());
            assertNotNull("entry " + i + " shows its view", shown.getView());
        }
    }
}
