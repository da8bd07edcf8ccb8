/*
 * Runs the update check off the main thread: fetches the remote version data and posts
 * UpdateCheckTask with it; a failed check is logged and reported only when the user asked.
 */
package tasks;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.image.loader.AppLog;

import com.symeno.player.update.UpdateCheckTask;
import com.symeno.player.update.UpdateInfo;
import com.symeno.player.update.UpdateManager;

public final class UpdateCheckWorker implements Runnable {
    public final AppCompatActivity activity;
    public final boolean showIfUpToDate;
    public final int kind;

    public UpdateCheckWorker(AppCompatActivity activity, boolean showIfUpToDate, int kind) {
        this.activity = activity;
        this.showIfUpToDate = showIfUpToDate;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            UpdateInfo info = UpdateManager.fetchRemoteInfo();
            UpdateManager.mainHandler.post(new UpdateCheckTask(activity, info, showIfUpToDate));
        } catch (Exception e) {
            AppLog.warn("comprobación de actualizaciones fallida: ".concat(e.getClass().getSimpleName()));
            if (showIfUpToDate) {
                UpdateManager.mainHandler.post(() -> Toast.makeText(activity,
                        "No se pudo comprobar si hay actualizaciones", Toast.LENGTH_LONG).show());
            }
        }
    }
}
