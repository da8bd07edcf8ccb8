/*
 * Helpers around what the app plays and shows: the network state, the URL checks of the
 * add-source screen, durations and the meta row of the detail and home screens, and the Media3
 * item built from a catalogue item.
 */
package app.callbacks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.MimeTypes;

import app.http.TextUtils;

import com.symeno.player.core.model.MediaItem;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class MediaSourceHelper {
    private MediaSourceHelper() { }

    /** The online state for error classification: true, false, or null when unknown. */
    public static Boolean forContext(Context context) {
        return isOnline(context);
    }

    public static Boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The error text for a server or playlist address, or null when it can be used. */
    public static String validateUrl(String url) {
        if (TextUtils.isBlank(url)) return "Escribe la dirección";
        Uri u = Uri.parse(url.trim());
        String scheme = u.getScheme();
        if (!("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) || TextUtils.isBlank(u.getHost())) {
            return "La dirección no es válida";
        }
        return null;
    }

    /** "01:35:00", "95 min" or "5700" (seconds) as "1 h 35 min"; other text is kept. */
    public static String parseDuration(String text) {
        String t = text.trim();
        int minutes;
        if (t.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
            String[] p = t.split(":");
            minutes = p.length == 3 ? Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]) : Integer.parseInt(p[0]);
        } else if (t.matches("\\d+\\s*min")) {
            minutes = Integer.parseInt(t.replaceAll("\\D", ""));
        } else if (t.matches("\\d+")) {
            minutes = Integer.parseInt(t) / 60;
        } else {
            return t;
        }
        if (minutes <= 0) return null;
        return minutes >= 60 ? minutes / 60 + " h " + minutes % 60 + " min" : minutes + " min";
    }

    public static MappedByteBuffer mapFile(Context context, String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r"); FileChannel channel = file.getChannel()) {
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException e) {
            return null;
        }
    }

    /** One small label per non-blank value; the row hides when there is none. */
    public static void fillMetaRow(LinearLayout row, String... values) {
        row.removeAllViews();
        for (String v : values) {
            if (TextUtils.isBlank(v)) continue;
            TextView label = new TextView(row.getContext());
            label.setText(v);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(0, 0, 24, 0);
            row.addView(label);
        }
        row.setVisibility(row.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The Media3 item for a catalogue item: HLS for a link that looks like one. alternate asks
     * for MPEG-TS, the container that live links without an extension usually carry, after the
     * first try failed to parse.
     */
    public static androidx.media3.common.MediaItem buildMediaSource(MediaItem item, boolean alternate) {
        androidx.media3.common.MediaItem.Builder b = new androidx.media3.common.MediaItem.Builder()
                .setMediaId(item.id).setUri(item.url);
        if (alternate) b.setMimeType(MimeTypes.VIDEO_MP2T);
        else if (item.url.toLowerCase().contains(".m3u8")) b.setMimeType(MimeTypes.APPLICATION_M3U8);
        return b.build();
    }
}
