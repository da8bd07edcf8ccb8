/*
 * Runs the app against a local stub server and shows what a user would see. A system property
 * points the update URL at the stub's HTTPS server, and rumba.tests is cleared only for the start.
 * A finally block sets it again even if the start or the wait for the update dialog fails. The
 * add-source screen is then filled and saved, and its started intent is followed to a new
 * MainActivity. collect walks that screen's views for visible text, then the decor view is drawn
 * into a 1920 by 1080 bitmap.
 */
package com.symeno.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Intent;
import android.os.Looper;

import com.symeno.player.ui.AddSourceActivity;
import com.symeno.player.ui.AddSourceTest;
import com.symeno.player.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

/**
 * The README's start command: starts the stub server, starts the app as Android would (its update
 * check finds the stub's newer version), adds the
 * server's playlist on the add-source screen as a user would, then prints the texts that the main
 * screen shows and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.out.println("== stub server: " + server.baseUrl() + "/playlist.m3u (Xtream: demo / demo123)");
        // The app checks for updates at its start, as outside the tests, on the stub's HTTPS server.
        System.setProperty("rumba.updateUrl", server.httpsUrl() + "/version.json");
        System.clearProperty("rumba.tests");
        try {
            AppStartTest.start();
            // waitFor polls until the update dialog exists, since the check runs on a worker
            // thread and posts its result to the main thread.
            AddSourceTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            System.setProperty("rumba.tests", "true");
        }
        // The dialog's title is read through appcompat's alertTitle view id.
        System.out.println("== update check: " + ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        ShadowDialog.getLatestDialog().dismiss();
        AddSourceActivity add = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        add.urlField.setText(server.baseUrl() + "/playlist.m3u");
        add.saveButton.performClick();
        // Polls for up to 200 rounds of 50 ms, about ten seconds. The sleep gives the source's
        // background work time to run, the idle delivers its result, and the loop stops once the
        // screen finishes.
        for (int i = 0; i < 200 && !add.isFinishing(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Robolectric only records the intent the finished screen started, so MainActivity is
        // built from it by hand.
        Intent next = Shadows.shadowOf(add).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + main.getClass().getSimpleName() + " shows:\n" + texts);
        // Measured and laid out at exactly the bitmap's size, so the whole tree is drawn into it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static void collect(View v, StringBuilder out) {
        // An invisible view is skipped along with its whole subtree, so text inside a hidden
        // container is not printed.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty text views are left out; each text is indented and ends with a newline.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            // Children are visited in order, depth first, so the printed order follows the layout
            // tree.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
