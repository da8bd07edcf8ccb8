/*
 * Turns a fetched UpdateInfo into feedback on the given activity. The result is either an update
 * dialog whose confirm button passes the info to DialogSelectionListener, or, for a manual check,
 * a toast saying the app is current.
 */
package com.symeno.player.update;

import app.callbacks.DialogSelectionListener;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Muestra el resultado de la comprobación: un diálogo si hay versión nueva
 * compatible o, en la comprobación manual, un aviso de que ya está al día.
 */
public final class UpdateCheckTask implements Runnable {
    public final AppCompatActivity activity;
    public final UpdateInfo info;
    public final boolean showIfUpToDate;

    public UpdateCheckTask(AppCompatActivity activity, UpdateInfo info, boolean showIfUpToDate) {
        this.activity = activity;
        this.info = info;
        this.showIfUpToDate = showIfUpToDate;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        // Nothing is shown if the activity is already closing.
        if (activity.isFinishing()) return;
        UpdateInfo info = this.info;
        // Offered only when versionCode is above 3 and the device meets minSdk; taking the max
        // with 1 lets a missing or zero minSdk always pass. A newer build the device can't run
        // falls through and is treated like no update.
        if (info.versionCode > 3 && Build.VERSION.SDK_INT >= Math.max(1, info.minSdk)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("Nueva versi\u00f3n " + info.versionName);
            // Null notes leave only the reassurance line; otherwise the notes are followed by a
            // blank line.
            String message = (info.notes == null ? "" : info.notes + "\n\n")
                    + "Tus listas, favoritos y ajustes se conservan.";
            builder.setMessage(message);
            builder.setPositiveButton("Actualizar", new DialogSelectionListener(activity, 8, info));
            // A null listener means this button just closes the dialog.
            builder.setNegativeButton("M\u00e1s tarde", null);
            builder.show();
            return;
        }
        if (showIfUpToDate) {
            Toast.makeText(activity, "Ya tienes la \u00faltima versi\u00f3n (0.3.0).", Toast.LENGTH_LONG).show();
        }
    }
}
