/*
 * Assigns LIVE, MOVIE and EPISODE the case numbers 1, 2 and 3 by ordinal; every other ContentType
 * keeps 0.
 */
package app.media.util;

import com.symeno.player.core.model.ContentType;

// Lookup table from ContentType ordinals to switch case numbers.
public abstract class ContentTypeMap {
    public static final int[] $SwitchMap$com$rumba$player$core$model$ContentType = new int[ContentType.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one missing constant leaves
        // the others set.
        try {
            $SwitchMap$com$rumba$player$core$model$ContentType[ContentType.LIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rumba$player$core$model$ContentType[ContentType.MOVIE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rumba$player$core$model$ContentType[ContentType.EPISODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
