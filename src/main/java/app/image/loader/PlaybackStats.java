/*
 * What the device screen and the player's stats overlay report about this session's playback
 * (startup time, video and audio, bandwidth, stalls, reconnects, last error), and the small shared
 * steps of the browse screens: opening or playing an item, and the encoding of stored credentials.
 */
package app.image.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.browse.RowItem;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.ContentType;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.player.PlayerActivity;
import com.symeno.player.ui.DetailActivity;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class PlaybackStats {
    public static Context context;
    public static long startupMs = -1L;
    public static String videoInfo;
    public static String audioInfo;
    public static long bandwidth;
    public static int rebuffers;
    public static int reconnects;
    public static String lastError;

    private PlaybackStats() { }

    public static int hashLong(long value) {
        return Long.hashCode(value);
    }

    public static JsonElement parseJson(Reader reader) {
        return JsonParser.parseReader(reader);
    }

    public static String encode(String value) {
        return value == null ? null : Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String value) {
        return value == null ? null : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    /** Starts the player on a catalogue item, from the beginning when fromStart is set. */
    public static void playMovie(Activity activity, MediaItem item, boolean fromStart) {
        activity.startActivity(new Intent(activity, PlayerActivity.class).putExtra("item", item.id)
                .putExtra("from_start", fromStart));
    }

    /** Channels and episodes play at once; movies open their detail screen. */
    public static void openItem(Activity activity, MediaItem item, boolean fromStart) {
        if (item.type == ContentType.MOVIE) {
            activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("item", item.id));
        } else {
            playMovie(activity, item, fromStart);
        }
    }

    public static void openItem(Activity activity, RowItem row) {
        openRow(activity, row);
    }

    /** A card opens its series, its item, or the catalogue item that a saved entry names. */
    public static void openRow(Activity activity, RowItem row) {
        if (row.series != null) {
            activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("series", row.series.key));
        } else if (row.mediaItem != null) {
            openItem(activity, row.mediaItem, false);
        } else if (row.savedItem != null) {
            if (row.savedItem.seriesKey != null && row.savedItem.season == 0) {
                activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("series", row.savedItem.seriesKey));
                return;
            }
            Catalog catalog = RumbaApp.instance.loader.getCatalog();
            MediaItem item = catalog == null ? null : catalog.findById(row.savedItem.id);
            if (item != null) openItem(activity, item, false);
        }
    }
}
