/*
 * Robolectric tests that drive the settings screen from the app's sidebar and check that each
 * choice reaches RumbaApp.instance.settings or the file store and shows up again in the settings
 * rows. Each test starts the app, opens sidebar entry 10, clicks rows by position or by title,
 * answers the latest AlertDialog that ShadowDialog reports, and idles the main looper so posted
 * work runs before the asserts. The texts helper turns a view tree into its visible strings, and
 * both row lookup and the checks read that.
 */
package com.symeno.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.browse.SettingsFragment;
import app.playback.BufferProfile;

import com.symeno.player.AppStartTest;
import com.symeno.player.R;
import com.symeno.player.RumbaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The settings, device and help screens, reached from the sidebar. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Walks the tree depth first and adds each TextView's text plus a newline, so a row's title
     * comes before its summary; any other leaf view gives an empty string.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * The idle lets the fragment transaction that the click posts run; without it,
     * findFragmentById could still return the previous screen.
     */
    private static View open(MainActivity main, int entry) {
        main.navItems.get(entry).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    @Test
    public void theChosenProfileAndToggleAreKept() {
        MainActivity main = AppStartTest.start();
        // Rows are taken by position: child 1 opens the buffer profile list, and child 2 is the
        // autoplay toggle. List position 2, the third entry, must map to BufferProfile.STABLE.
        open(main, 10);
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        settings.container.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BufferProfile.STABLE, RumbaApp.instance.settings.getProfile());
        assertTrue(texts(settings.container).contains(BufferProfile.STABLE.label));
        // Autoplay is on after start. The check right after the tap has no looper idle, so it
        // relies on the toggle being stored at once.
        assertTrue(RumbaApp.instance.settings.isAutoplayNext());
        settings.container.getChildAt(2).performClick();
        assertFalse(RumbaApp.instance.settings.isAutoplayNext());
    }

    @Test
    public void clearingTheHistoryAsksFirstThenEmptiesIt() {
        RumbaApp.instance.fileStore.addToHistory(new com.symeno.player.core.model.MediaItem("m1",
                com.symeno.player.core.model.ContentType.MOVIE, "Uno", "http://h/1.mp4", "G", null, null, 1));
        assertEquals(1, RumbaApp.instance.fileStore.getHistory().size());
        MainActivity main = AppStartTest.start();
        open(main, 10);
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        row(settings, "Borrar historial").performClick();
        // The tap only raises a confirmation dialog, so the single history entry must survive
        // until the positive button is pressed.
        assertEquals(1, RumbaApp.instance.fileStore.getHistory().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RumbaApp.instance.fileStore.getHistory().isEmpty());
    }

    /**
     * Matches on the start of the flattened text, which is the row's title, so words that only
     * appear in a summary don't count. With no match it throws an AssertionError carrying the
     * title, so the test fails and names the missing row.
     */
    private static View row(SettingsFragment settings, String title) {
        for (int i = 0; i < settings.container.getChildCount(); i++) {
            if (texts(settings.container.getChildAt(i)).startsWith(title)) return settings.container.getChildAt(i);
        }
        throw new AssertionError(title);
    }

    /**
     * Idles after the pick so the choice is saved and the row summary is redrawn before the caller
     * asserts.
     */
    private static void pick(SettingsFragment settings, String title, int index) {
        row(settings, title).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countdownSubtitleSizeAndDecoderAreKept() {
        MainActivity main = AppStartTest.start();
        open(main, 10);
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        // Index 3 in the countdown list must give 20 seconds, shown as "20 s". Index 3 in the
        // subtitle list must give a scale of 150, shown as "150 %".
        pick(settings, "Cuenta atr\u00e1s", 3);
        pick(settings, "Tama\u00f1o de los subt\u00edtulos", 3);
        // The decoder row is a toggle with no dialog, so one tap leaves software decoding on.
        row(settings, "Decodificaci\u00f3n").performClick();
        assertEquals(20, RumbaApp.instance.settings.getCountdown());
        assertEquals(150, RumbaApp.instance.settings.getSubScale());
        assertTrue(RumbaApp.instance.settings.isSoftwareDecoder());
        assertTrue(texts(row(settings, "Cuenta atr\u00e1s")).contains("20 s"));
        assertTrue(texts(row(settings, "Tama\u00f1o de los subt\u00edtulos")).contains("150 %"));
    }

    @Test
    public void onlyTheTickedHiddenGroupsComeBack() {
        RumbaApp.instance.settings.setHiddenGroups(new java.util.HashSet<>(java.util.List.of("Noticias", "Deportes")));
        MainActivity main = AppStartTest.start();
        open(main, 10);
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        row(settings, "Categor\u00edas ocultas").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A HashSet has no fixed order, so the test reads which list position holds "Noticias"
        // instead of assuming it. Clicking that ticked item unticks it, which leaves only
        // "Deportes" hidden and a count of 1.
        int noticias = "Noticias".equals(dialog.getListView().getAdapter().getItem(0)) ? 0 : 1;
        dialog.getListView().performItemClick(null, noticias, noticias);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Set.of("Deportes"), RumbaApp.instance.settings.getHiddenGroups());
        assertTrue(texts(row(settings, "Categor\u00edas ocultas")).contains("1"));
    }

    @Test
    public void deviceAndHelpScreensShowTheirRows() {
        MainActivity main = AppStartTest.start();
        // Entries 11 and 12 lead to the device and help screens. Each assertion passes the whole
        // screen text as its message, so a failure prints what was shown.
        String device = texts(open(main, 11));
        assertTrue(device, device.contains("Modelo") && device.contains("Android "));
        String help = texts(open(main, 12));
        assertTrue(help, help.contains("Primeros pasos") && help.contains("Soporte"));
    }
}
