/*
 * Checks EpisodeParser on three ways of writing season and episode. parse returns the text before
 * the numbers as the title, or null when there is no title or no numbering. episodeTitle takes the
 * text after the dash, or falls back to Episodio and the given number. The second test runs
 * MediaKeywords over one EXTINF line and a few strings, covering attribute parsing, whole-word
 * keyword matching and stream URL detection.
 */
package app.media.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;

/** Season and episode from names, and the M3U attribute and keyword rules. */
public class NameParsersTest {

    @Test
    public void eachNamingSchemeGivesSeasonAndEpisode() {
        EpisodeParser a = EpisodeParser.parse("Show.Name.S02E05.720p");
        assertEquals("Show.Name", a.title);
        assertEquals(2, a.season);
        assertEquals(5, a.episode);
        EpisodeParser b = EpisodeParser.parse("La Casa 1x03");
        assertEquals("La Casa", b.title);
        assertEquals(3, b.episode);
        EpisodeParser c = EpisodeParser.parse("El Barco Temporada 3 Cap\u00edtulo 12");
        assertEquals(3, c.season);
        assertEquals(12, c.episode);
        assertNull("no title before the numbers", EpisodeParser.parse("S01E01"));
        // A lone number is not read as an episode.
        assertNull(EpisodeParser.parse("Noticias 24"));
        assertEquals("El piloto", EpisodeParser.episodeTitle("Serie S01E01 - El piloto", 1));
        assertEquals("Episodio 4", EpisodeParser.episodeTitle("Serie S01E04", 4));
    }

    @Test
    public void attributesKeywordsAndStreamUrls() {
        String line = "#EXTINF:-1 tvg-id=\"abc\" Group-Title='Cine Club' x tvg-logo=http://l/1.png,Name";
        HashMap<String, String> attributes = new HashMap<>();
        // Index 11 is just past the 10-character #EXTINF:-1 and its space, and the range ends at
        // the comma, so the display name is not parsed.
        MediaKeywords.parseAttributes(line, 11, line.indexOf(','), attributes);
        // Keys come back lower-cased, and double, single and missing quotes all give the value.
        // The bare x with no value is dropped, which leaves three entries.
        assertEquals("abc", attributes.get("tvg-id"));
        assertEquals("Cine Club", attributes.get("group-title"));
        assertEquals("http://l/1.png", attributes.get("tvg-logo"));
        assertEquals(3, attributes.size());
        // Both strings are padded with spaces, so a word at either end is bounded like one in the
        // middle.
        assertTrue(MediaKeywords.containsWord(" estrenos de cine ", MediaKeywords.movieKeywords));
        assertFalse(MediaKeywords.containsWord(" cinema ", MediaKeywords.movieKeywords));
        // The scheme matches regardless of case, and a # directive line is not a stream.
        assertTrue(MediaKeywords.isStreamUrl("RTSP://cam/1"));
        assertFalse(MediaKeywords.isStreamUrl("#EXTGRP:Noticias"));
    }
}
