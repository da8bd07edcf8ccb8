/*
 * Entry points of the update flow. checkForUpdates gates a check and starts it in the background
 * through UpdateCheckWorker. fetchRemoteInfo reads and validates the remote version data.
 * hasMatchingSignature is what UpdateInstaller calls after a download. mainHandler is the shared
 * main-looper handler that UpdateInstaller posts its progress and results to.
 */
package com.symeno.player.update;

import tasks.UpdateCheckWorker;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.symeno.player.RumbaApp;
import com.symeno.player.data.SettingsStore;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Comprueba si hay versión nueva y avisa. La comprobación automática se lanza
 * a lo sumo una vez por día y se salta cuando la propiedad {@code rumba.tests}
 * está activa.
 */
public abstract class UpdateManager {

    /**
     * 24 hours in milliseconds, the minimum gap between automatic checks.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** {@code showIfUpToDate} = comprobación manual; si no, automática y diaria. */
    public static void checkForUpdates(AppCompatActivity activity, boolean showIfUpToDate) {
        // Manual checks are never blocked by the test property.
        if (!showIfUpToDate && Boolean.getBoolean("rumba.tests")) return;
        SettingsStore settings = RumbaApp.instance.settings;
        long now = System.currentTimeMillis();
        // Example: an automatic check 23 hours after the last one is skipped, while one 25 hours
        // after it runs.
        if (!showIfUpToDate && now - settings.getLastUpdateCheck() < DAY_MS) return;
        // Stored before the work runs, so an automatic check that later fails still counts for the
        // day; manual checks also reset it.
        settings.setLastUpdateCheck(now);
        // A new single-thread executor is created on every call and shut down once its task ends.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.execute(new UpdateCheckWorker(activity, showIfUpToDate, 1));
        worker.shutdown();
    }

    /**
     * Descarga y parsea version.json. Los errores de red se propagan al llamador. La propiedad
     * {@code rumba.updateUrl} cambia su dirección.
     */
    public static UpdateInfo fetchRemoteInfo() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(
                System.getProperty("rumba.updateUrl", "https://updates.example/version.json")).openConnection();
        // Connect times out after 8 s and reads after 10 s; IOExceptions, including HTTP error
        // statuses thrown by getInputStream, reach the caller.
        conn.setConnectTimeout(8000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("User-Agent", "RumbaPlayer/0.3.0 (Android)");
        try (InputStream in = conn.getInputStream()) {
            UpdateInfo info = (UpdateInfo) new Gson().fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), UpdateInfo.class);
            if (info == null || info.url == null || info.sha256 == null || !info.url.startsWith("https://")) {
                throw new IllegalStateException("version.json incompleto");
            }
            return info;
        } finally {
            // Disconnects whether reading succeeded or threw.
            conn.disconnect();
        }
    }

    /**
     * El APK descargado debe ser este mismo paquete y estar firmado con las
     * mismas firmas que la app instalada.
     */
    public static boolean hasMatchingSignature(AppCompatActivity activity, File apk)
            throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        PackageManager pm = activity.getPackageManager();
        // Exceptions from these lookups propagate; UpdateInstaller's catch turns them into its
        // failure mode.
        PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
        PackageInfo downloaded = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        // A null archive result, missing signatures or a different package name return false
        // without hashing.
        if (downloaded != null
                && downloaded.signatures != null
                && installed.signatures != null
                && activity.getPackageName().equals(downloaded.packageName)) {
            MessageDigest installedDigest = MessageDigest.getInstance("SHA-256");
            // Signatures are hashed one after another in array order, so both lists must match in
            // order as well as content.
            for (Signature signature : installed.signatures) {
                installedDigest.update(signature.toByteArray());
            }
            byte[] installedHash = installedDigest.digest();
            MessageDigest downloadedDigest = MessageDigest.getInstance("SHA-256");
            for (Signature signature : downloaded.signatures) {
                downloadedDigest.update(signature.toByteArray());
            }
            return Arrays.equals(installedHash, downloadedDigest.digest());
        }
        return false;
    }
}
