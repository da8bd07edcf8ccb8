/*
 * Result record with final fields pairing a matched media item and its series with the score
 * SearchMatcher.scoreMatch computed.
 */
package app.player.media;

import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;

/** One matched search result. */
public final class SearchHit {
    public final MediaItem item;
    public final Series series;
    public final int score;
    public SearchHit(MediaItem item, Series series, int score) {
        this.item = item; this.series = series; this.score = score;
    }
}
