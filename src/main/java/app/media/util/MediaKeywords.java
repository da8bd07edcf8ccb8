/*
 * Holds movie, series and live keyword lists plus string helpers for matching whole words, copying
 * parsed headers onto a MediaItem, recognizing stream URL schemes and reading key=value
 * attributes.
 */
package app.media.util;

import com.symeno.player.core.model.MediaItem;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class MediaKeywords {
    public static final String[] movieKeywords = {"pelicula", "peliculas", "movie", "movies", "film", "films", "cine", "vod", "estreno", "estrenos", "filme", "filmes"};
    public static final String[] seriesKeywords = {"serie", "series", "temporada", "season", "tv show", "tvshow", "novela", "novelas", "telenovela", "anime", "docuserie"};
    public static final String[] liveKeywords = {"live", "directo", "24 7", "24h", "canal", "canales", "channel", "radio", "tv"};

    public static boolean containsWord(String str, String[] strArr) {
        for (String word : strArr) {
            // Only words surrounded by single spaces match, so the caller must pad str: " new
            // movies " contains " movies " but "movies" alone does not; multi-word keys such as
            // "tv show" match the same way.
            if (str.contains(" " + word + " ")) {
                return true;
            }
        }
        return false;
    }

    public static void copyHeaders(ParsedEntry parsed, MediaItem mediaItem) {
        // The cast requires headers to be a LinkedHashMap, so headers are put onto the item in
        // insertion order.
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) parsed.headers).entrySet()) {
            mediaItem.putHeader((String) entry.getKey(), (String) entry.getValue());
        }
    }

    public static boolean isStreamUrl(String str) {
        String lowerCase = str.toLowerCase(Locale.ROOT);
        return lowerCase.startsWith("http://") || lowerCase.startsWith("https://") || lowerCase.startsWith("rtmp://") || lowerCase.startsWith("rtsp://") || lowerCase.startsWith("udp://") || lowerCase.startsWith("rtp://") || lowerCase.startsWith("file://") || lowerCase.startsWith("content://");
    }

    // Reads key=value pairs (values optionally quoted) between start and end into the map, keys lower-cased.
    public static void parseAttributes(String str, int i, int end, HashMap hashMap) {
        while (i < end) {
            while (i < end && Character.isWhitespace(str.charAt(i))) {
                i++;
            }
            int keyEnd = i;
            while (keyEnd < end && str.charAt(keyEnd) != '=' && !Character.isWhitespace(str.charAt(keyEnd))) {
                keyEnd++;
            }
            // A token with no '=' is skipped; if i has reached end, jumping one past it ends the
            // loop.
            if (keyEnd >= end || str.charAt(keyEnd) != '=') {
                if (keyEnd == i) {
                    i = keyEnd + 1;
                } else {
                    i = keyEnd;
                }
            } else {
                String lowerCase = str.substring(i, keyEnd).toLowerCase(Locale.ROOT);
                int valueStart = keyEnd + 1;
                String value = "";
                // A value that opens with a quote runs to the same quote character, or to end if
                // it is never closed; for tvg-id="abc" group-title=News x the map gets tvg-id=abc
                // and group-title=News, and x is dropped.
                if (valueStart < end && (str.charAt(valueStart) == '\"' || str.charAt(valueStart) == '\'')) {
                    i = keyEnd + 2;
                    int valueEnd = i;
                    char charAt = str.charAt(valueStart);
                    while (valueEnd < end && str.charAt(valueEnd) != charAt) {
                        valueEnd++;
                    }
                    String substring = str.substring(i, Math.min(valueEnd, end));
                    i = valueEnd + 1;
                    value = substring;
                } else {
                    int valueEnd = valueStart;
                    while (valueEnd < end && !Character.isWhitespace(str.charAt(valueEnd))) {
                        valueEnd++;
                    }
                    value = str.substring(valueStart, valueEnd);
                    i = valueEnd;
                }
                // An empty key, as from a stray '=', still has its value consumed but is not
                // stored; a repeated key keeps the later value.
                if (!lowerCase.isEmpty()) {
                    hashMap.put(lowerCase, value.trim());
                }
            }
        }
    }
}
