/*
 * Finds season and episode numbers in a title using three patterns tried in order: S01E02 forms,
 * 1x02 forms, and spelled-out Temporada or Season followed by Capitulo, Episodio or Episode. Group
 * 1 is the show title, groups 2 and 3 are the numbers and group 4 is the remainder.
 */
package app.media.util;

import app.browse.SearchHelpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EpisodeParser {
    public final String title;
    public final int season;
    public final int episode;
    public static final Pattern[] PATTERNS = {Pattern.compile("^(.*?)[\\s._\\-|:]*\\b[Ss](\\d{1,2})[\\s._\\-]*[Ee][Pp]?(\\d{1,4})\\b(.*)$"), Pattern.compile("^(.*?)[\\s._\\-|:]*\\b(\\d{1,2})[xX](\\d{1,3})\\b(.*)$"), Pattern.compile("^(.*?)[\\s._\\-|:]*\\b(?:[Tt]emporada|[Tt]|[Ss]eason)\\s*(\\d{1,2})[\\s,._\\-]*(?:[Cc]ap[i\u00ed]tulo|[Cc]ap\\.?|[Ee]pisodio|[Ee]p\\.?|[Ee]pisode|[Ee])\\s*(\\d{1,4})\\b(.*)$")};

    public EpisodeParser(int i, int i2, String str) {
        this.title = str;
        this.season = i;
        this.episode = i2;
    }

    public static String episodeTitle(String str, int i) {
        if (str != null) {
            for (Pattern pattern : PATTERNS) {
                Matcher matcher = pattern.matcher(str.trim());
                if (matcher.matches()) {
                    // The remainder after the episode number, with leading separators stripped,
                    // becomes the title; an empty remainder falls back to the "Episodio " label
                    // with i.
                    String trim = matcher.group(4).replaceAll("^[\\s._\\-|:]+", "").trim();
                    return trim.isEmpty() ? SearchHelpers.concatWithInt("Episodio ", i) : trim;
                }
            }
            if (!str.trim().isEmpty()) {
                return str.trim();
            }
        }
        return SearchHelpers.concatWithInt("Episodio ", i);
    }

    public static EpisodeParser parse(String str) {
        for (Pattern pattern : PATTERNS) {
            Matcher matcher = pattern.matcher(str.trim());
            if (matcher.matches()) {
                // For "Show.Name.S02E05.720p" the first pattern gives title "Show.Name", season 2
                // and episode 5; an empty title moves on to the next pattern, and str must not be
                // null.
                String trim = matcher.group(1).replaceAll("[\\s._\\-|:]+$", "").trim();
                if (!trim.isEmpty()) {
                    try {
                        return new EpisodeParser(Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)), trim);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
