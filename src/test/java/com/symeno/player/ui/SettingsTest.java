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

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static View open(MainActivity main, int entry) {
        main.navItems.get(entry).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    @Test
    public void theChosenProfileAndToggleAreKept() {
        MainActivity main = AppStartTest.start();
        open(main, 10);
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        settings.container.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BufferProfile.STABLE, RumbaApp.instance.sourceStore.getProfile());
        assertTrue(texts(settings.container).contains(BufferProfile.STABLE.label));
        assertTrue(RumbaApp.instance.sourceStore.isAutoplayNext());
        settings.container.getChildAt(2).performClick();
        assertFalse(RumbaApp.instance.sourceStore.isAutoplayNext());
    }

    @Test
    public void clearingTheHistoryAsksFirstThenEmptiesIt() {
        RumbaApp.instance.fileStore.addToHistory(new com.symeno.player.core.model.MediaItem("m1",
                com.symeno.player.core.model.ContentType.MOVIE, "Uno", "http://h/1.mp4", "G", null, null, 1));
        assertEquals(1, RumbaApp.instance.fileStore.getHistory().size());
        MainActivity main = AppStartTest.start();
        open(main, 10);
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        for (int i = 0; i < settings.container.getChildCount(); i++) {
            if (texts(settings.container.getChildAt(i)).startsWith("Borrar historial")) settings.container.getChildAt(i).performClick();
        }
        assertEquals(1, RumbaApp.instance.fileStore.getHistory().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RumbaApp.instance.fileStore.getHistory().isEmpty());
    }

    @Test
    public void deviceAndHelpScreensShowTheirRows() {
        MainActivity main = AppStartTest.start();
        String device = texts(open(main, 11));
        assertTrue(device, device.contains("Modelo") && device.contains("Android "));
        String help = texts(open(main, 12));
        assertTrue(help, help.contains("Primeros pasos") && help.contains("Soporte"));
    }
}
