/*
 * Holds one card for the browse grids and lists, built from a catalog item, a series or a saved
 * watch entry. The kind constants separate movie, series and live cards; the factory methods pick
 * the kind, the title and the image, and carry over quality where it applies.
 */
package app.browse;

import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;
import com.symeno.player.data.WatchedItem;

public final class RowItem {
    static final int KIND_MOVIE = 1;
    static final int KIND_SERIES = 2;
    static final int KIND_LIVE = 3;

    public final int kind;
    public final String title;
    public final String image;
    public final MediaItem mediaItem;
    public final Series series;
    public final WatchedItem savedItem;
    public String quality;
    /**
     * Stays -1 until set; CategoryFragment sets it only for movies with unfinished progress past
     * 30 seconds.
     */
    public int progressPercent = -1;

    public RowItem(int kind, String title, String image, MediaItem mediaItem, Series series,
                   WatchedItem savedItem) {
        this.kind = kind;
        this.title = title;
        this.image = image;
        this.mediaItem = mediaItem;
        this.series = series;
        this.savedItem = savedItem;
    }

    public static RowItem fromMediaItem(MediaItem mediaItem) {
        switch (mediaItem.type) {
            case LIVE: {
                RowItem row = new RowItem(KIND_LIVE, mediaItem.name, mediaItem.logo, mediaItem, null, null);
                row.quality = mediaItem.quality;
                return row;
            }
            case EPISODE: {
                return new RowItem(KIND_SERIES, mediaItem.name,
                        mediaItem.backdrop != null ? mediaItem.backdrop : mediaItem.logo, mediaItem, null, null);
            }
            default: {
                RowItem row = new RowItem(KIND_MOVIE, mediaItem.name, mediaItem.logo, mediaItem, null, null);
                // Keeps quality only when it starts with "4K": "4K HDR" is kept, while "1080p" or
                // null gives null.
                row.quality = mediaItem.quality != null && mediaItem.quality.startsWith("4K") ? mediaItem.quality : null;
                return row;
            }
        }
    }

    public static RowItem fromSeries(Series series) {
        // A series card uses the movie kind and carries the series, with no media item.
        return new RowItem(KIND_MOVIE, series.name, series.cover, null, series, null);
    }

    public static RowItem fromSavedItem(WatchedItem saved) {
        // Matches the saved type string exactly; any other value, null included, gives a movie
        // card.
        int kind = "LIVE".equals(saved.type) ? KIND_LIVE
                : "EPISODE".equals(saved.type) ? KIND_SERIES : KIND_MOVIE;
        return new RowItem(kind, saved.name, saved.image, null, null, saved);
    }
}
