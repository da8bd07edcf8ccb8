/*
 * Runnable with three modes that share one progress dialog. Mode 0 downloads the APK named in an
 * UpdateInfo and checks its SHA-256 and signature. It then posts mode 1 with the file, or mode 2
 * with the exception, to UpdateManager.mainHandler. Mode 1 dismisses the dialog and opens the
 * system installer, or the install-permission settings when that permission is missing. Mode 2
 * dismisses the dialog and shows the failure reason. The payload's type follows the mode:
 * UpdateInfo, File or Exception.
 */
package com.symeno.player.update;

import app.callbacks.PlayerDeferredAction;
import app.image.loader.AppLog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Modo 0: descarga y verifica el APK con progreso. Modo 1: abre el instalador
 * del sistema. Modo 2: muestra el motivo del fallo.
 */
public final class UpdateInstaller implements Runnable {
    public final int mode;
    public final AlertDialog progress;
    public final AppCompatActivity activity;
    /**
     * Cast in run according to mode, so a payload of the wrong type throws ClassCastException
     * there.
     */
    public final Object payload;

    public UpdateInstaller(AlertDialog progress, AppCompatActivity activity, Serializable payload, int mode) {
        this.mode = mode;
        this.progress = progress;
        this.activity = activity;
        this.payload = payload;
    }

    public UpdateInstaller(AppCompatActivity activity, UpdateInfo info, AlertDialog progress) {
        this.mode = 0;
        this.activity = activity;
        this.payload = info;
        this.progress = progress;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Handler main = UpdateManager.mainHandler;
                UpdateInfo info = (UpdateInfo) payload;
                File dir = new File(activity.getCacheDir(), "updates");
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
                // Named by versionCode inside the cache, so a retry of the same version writes
                // over the earlier file.
                File apk = new File(dir, "rumba-player-" + info.versionCode + ".apk");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    conn.setRequestProperty("User-Agent", "RumbaPlayer/0.3.0 (Android)");
                    // This is -1 when the server sends no length; percent then stays -1, equal to
                    // the starting lastPercent, so no progress is posted.
                    int total = conn.getContentLength();
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    try (InputStream in = conn.getInputStream();
                            FileOutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[65536];
                        // A long keeps done * 100 from overflowing on large files.
                        long done = 0;
                        int read, lastPercent = -1;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                            md.update(buffer, 0, read);
                            done += read;
                            // Example: with a total of 2,000,000, the first 65,536 bytes give
                            // 6,553,600 / 2,000,000 = 3 percent.
                            int percent = total > 0 ? (int) (done * 100 / total) : -1;
                            // Posts only when the whole percent changes, so at most about a
                            // hundred updates reach the main thread.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                main.post(new PlayerDeferredAction(percent, 2, progress));
                            }
                        }
                    } finally {
                        conn.disconnect();
                    }

                    StringBuilder hash = new StringBuilder();
                    // Each digest byte becomes two lowercase hex digits, giving 64 characters that
                    // are compared, case ignored, with the trimmed expected value.
                    for (byte b : md.digest()) {
                        hash.append(String.format("%02x", b));
                    }
                    if (!hash.toString().equalsIgnoreCase(info.sha256.trim())) {
                        throw new SecurityException("La huella SHA-256 no coincide");
                    }
                    // Además de la huella, el APK debe ser esta app firmada con la misma clave.
                    if (!UpdateManager.hasMatchingSignature(activity, apk)) {
                        throw new SecurityException("La firma digital no coincide con la app instalada");
                    }
                    // Only a file that passed both checks reaches mode 1.
                    main.post(new UpdateInstaller(progress, activity, apk, 1));
                } catch (Exception e) {
                    // Any failure, including a checksum or signature mismatch, deletes the partial
                    // or rejected file before reporting through mode 2.
                    apk.delete();
                    AppLog.error("actualizaci\u00f3n fallida", e);
                    main.post(new UpdateInstaller(progress, activity, e, 2));
                }
                return;
            }
            case 1: {
                File apk = (File) payload;
                progress.dismiss();
                // On API 26+ without the permission, the settings screen opens and the user must
                // start the update again; the downloaded file stays in the cache.
                if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
                    Toast.makeText(activity,
                            "Permite a Rumba Player instalar aplicaciones y vuelve a pulsar \u00abActualizar\u00bb.",
                            Toast.LENGTH_LONG).show();
                    activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                            Uri.parse("package:" + activity.getPackageName())));
                } else {
                    // The authority is the package name plus .files, and a FileProvider must be
                    // declared under it. FLAG_GRANT_READ_URI_PERMISSION lets the installer read
                    // the content URI.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", apk);
                    activity.startActivity(new Intent("android.intent.action.VIEW")
                            .setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                }
                return;
            }
            default: {
                progress.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("Error de actualizaci\u00f3n");
                // The exception's message, such as the SecurityException text from mode 0, is
                // shown as the reason.
                String message = "No se ha instalado nada. Motivo: " + ((Exception) payload).getMessage()
                        + ".\nTu versi\u00f3n actual sigue funcionando.";
                builder.setMessage(message);
                builder.setPositiveButton("Aceptar", null);
                builder.show();
                return;
            }
        }
    }
}
