/*
 * Robolectric tests for the update check, run against a StubServer whose HTTPS URL setUp passes to
 * the app in the rumba.updateUrl system property. checkManually opens settings, taps the last row,
 * and waits for a new dialog or a toast. update confirms the offer and waits until the download
 * dialog is gone. The tests give Robolectric's package manager the signatures the app compares,
 * and they edit server.data between checks to make the served checksum or URL wrong.
 */
package com.symeno.player.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.symeno.player.AppStartTest;
import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.ui.MainActivity;

import app.browse.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import server.StubServer;

import static com.symeno.player.ui.AddSourceTest.waitFor;

/** The update check against the stub update server over HTTPS. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("rumba.updateUrl", server.httpsUrl() + "/version.json");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so later tests don't point the app at a stopped server.
        System.clearProperty("rumba.updateUrl");
    }

    private static String title(Dialog d) {
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Taps "Buscar actualizaciones" in the settings and waits for the dialog or toast it gives. */
    private static AlertDialog checkManually(MainActivity main) throws InterruptedException {
        // The dialog shown before the tap is kept so the wait can tell a new dialog from an old
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        main.navItems.get(10).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        // The helper relies on the check being the last settings row, so adding a row below it
        // breaks every test here.
        settings.container.getChildAt(settings.container.getChildCount() - 1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before || ShadowToast.getLatestToast() != null);
        // Returns null when only a toast appeared, which is how a failed check is reported.
        return ShadowDialog.getLatestDialog() != before ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** Confirms the update dialog and waits for the download's result. */
    private static void update(AlertDialog offer) throws InterruptedException {
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The wait ends once no visible dialog has a title starting with "Descargando", meaning
        // the download has either succeeded or failed.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && title(d).startsWith("Descargando")));
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        MainActivity main = AppStartTest.start();
        // The installed app and the served APK are signed with the same key; Robolectric's package
        // manager cannot read an archive, so the test tells it what the device would read.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, "changeit".toCharArray());
        }
        // The installed package and the downloaded archive both get the certificate stored under
        // alias "stub" in the trust store, so their signatures match.
        Signature[] signed = {new Signature(keys.getCertificate("stub").getEncoded())};
        ShadowPackageManager pm = Shadows.shadowOf(main.getPackageManager());
        pm.getInternalMutablePackageInfo(main.getPackageName()).signatures = signed;
        // Archive info is registered for the cache path where the download is expected to land,
        // before that file exists.
        File apk = new File(main.getCacheDir(), "updates/rumba-player-4.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.signatures = signed;
        pm.setPackageArchiveInfo(apk.getPath(), archive);
        pm.setCanRequestPackageInstalls(true);

        AlertDialog offer = checkManually(main);
        assertEquals("Nueva versi\u00f3n 0.4.0", title(offer));
        update(offer);
        // The installer is reached through a VIEW intent with the package archive MIME type and a
        // content URI of the app's own authority. The saved file must match the served archive
        // byte for byte.
        Intent install = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.symeno.player.files", install.getData().getAuthority());
        assertArrayEquals(Files.readAllBytes(Path.of("target/resources.ap_")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aForeignSignatureABadChecksumAndAPlainHttpUrlAreRefused() throws Exception {
        MainActivity main = AppStartTest.start();
        File apk = new File(main.getCacheDir(), "updates/rumba-player-4.apk");
        // No signatures are registered here, so the first download fails the signature comparison
        // and the file is deleted.
        update(checkManually(main));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()
                .toString().contains("La firma digital no coincide"));
        assertFalse(apk.exists());

        // Sixty-four zero hex digits are the length of a SHA-256 digest but don't match the served
        // archive.
        server.data.getAsJsonObject("update").addProperty("sha256", "00".repeat(32));
        update(checkManually(main));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()
                .toString().contains("SHA-256 no coincide"));
        assertFalse(apk.exists());

        // Pointing the URL at the plain HTTP base and dropping the checksum makes the check itself
        // fail, so no dialog comes, only the toast.
        server.data.getAsJsonObject("update").addProperty("url", server.baseUrl() + "/rumba-player.apk");
        server.data.getAsJsonObject("update").remove("sha256");
        assertEquals(null, checkManually(main));
        assertEquals("No se pudo comprobar si hay actualizaciones", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAutomaticCheckStaysOffUnderTestsAndRunsOnceADay() throws Exception {
        AppStartTest.start();
        // While rumba.tests is set, starting the app leaves the last check time at 0, so no
        // automatic check ran.
        assertEquals(0, RumbaApp.instance.settings.getLastUpdateCheck());
        // Without the property the automatic check runs on start and shows the offer. The finally
        // block restores the property so later tests keep the check off.
        System.clearProperty("rumba.tests");
        try {
            AppStartTest.start();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("Nueva versi\u00f3n 0.4.0", title(ShadowDialog.getLatestDialog()));
            long first = RumbaApp.instance.settings.getLastUpdateCheck();
            AppStartTest.start();
            // A second start right after must not check again, so the stored time stays the same.
            assertEquals(first, RumbaApp.instance.settings.getLastUpdateCheck());
        } finally {
            System.setProperty("rumba.tests", "true");
        }
    }
}
