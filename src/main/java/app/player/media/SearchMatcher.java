/*
 * Scores one media item against a parsed query and appends a SearchHit when it qualifies. Every
 * search term must match the normalized name or metadata, each adding a weight for how well it
 * matches. When genre groups are present, at least one must find a synonym in the metadata or
 * name. The term and group lists come from a RendererFactory built with the int constructor, read
 * from its extra and secondary fields.
 */
package app.player.media;

import app.browse.SearchHelpers;
import app.http.TextUtils;

import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/** Stateless scoring of media items against parsed search terms. */
public final class SearchMatcher {
    /**
     * Spanish and English filler words; the set keeps the repeated "ver" only once.
     */
    public static final HashSet<String> STOP_WORDS = new HashSet<>(Arrays.asList(
        "quiero", "ver", "una", "un", "unas", "unos", "de", "del", "para", "en",
        "muestrame", "muestra", "busca", "buscar", "las", "los", "el", "la", "hay", "que",
        "disponibles", "disponible", "hoy", "me", "algo", "pon", "ponme", "dame", "y", "o",
        "con", "sobre", "mas", "por", "favor", "ver",
        "show", "find", "watch", "a", "the", "of"));

    /**
     * Maps a genre word from the query to the strings looked for in titles and categories.
     * Multi-word entries such as "sci fi" are matched as one substring, and a lookup must use the
     * key exactly as written here.
     */
    public static final HashMap<String, String[]> GENRE_SYNONYMS = new HashMap<>();
    static {
        GENRE_SYNONYMS.put("accion", new String[]{"accion", "action"});
        GENRE_SYNONYMS.put("terror", new String[]{"terror", "horror", "miedo"});
        GENRE_SYNONYMS.put("miedo", new String[]{"terror", "horror"});
        GENRE_SYNONYMS.put("comedia", new String[]{"comedia", "comedy", "humor"});
        GENRE_SYNONYMS.put("romance", new String[]{"romance", "romantica", "romantic", "amor"});
        GENRE_SYNONYMS.put("romantica", new String[]{"romance", "romantica", "romantic"});
        GENRE_SYNONYMS.put("ciencia", new String[]{"ciencia ficcion", "sci fi", "science fiction", "scifi"});
        GENRE_SYNONYMS.put("animacion", new String[]{"animacion", "animation", "anime", "dibujos"});
        GENRE_SYNONYMS.put("documental", new String[]{"documental", "documentales", "documentary"});
        GENRE_SYNONYMS.put("documentales", new String[]{"documental", "documentales", "documentary"});
        GENRE_SYNONYMS.put("infantil", new String[]{"infantil", "kids", "ninos", "familia", "family", "animacion"});
        GENRE_SYNONYMS.put("familia", new String[]{"familia", "family", "infantil", "kids", "animacion"});
        GENRE_SYNONYMS.put("ninos", new String[]{"infantil", "kids", "ninos", "family"});
        GENRE_SYNONYMS.put("suspense", new String[]{"suspense", "thriller", "misterio", "mystery"});
        GENRE_SYNONYMS.put("thriller", new String[]{"suspense", "thriller"});
        GENRE_SYNONYMS.put("aventuras", new String[]{"aventura", "aventuras", "adventure"});
        GENRE_SYNONYMS.put("aventura", new String[]{"aventura", "aventuras", "adventure"});
        GENRE_SYNONYMS.put("drama", new String[]{"drama"});
        GENRE_SYNONYMS.put("deportes", new String[]{"deporte", "deportes", "sport", "sports", "futbol", "football"});
        GENRE_SYNONYMS.put("futbol", new String[]{"futbol", "football", "soccer", "laliga", "liga", "champions", "deportes"});
        GENRE_SYNONYMS.put("partidos", new String[]{"futbol", "deportes", "sport", "sports", "liga"});
        GENRE_SYNONYMS.put("partido", new String[]{"futbol", "deportes", "sport", "sports", "liga"});
        GENRE_SYNONYMS.put("noticias", new String[]{"noticias", "news", "informativos"});
        GENRE_SYNONYMS.put("musica", new String[]{"musica", "music"});
    }

    public static void scoreMatch(ArrayList<SearchHit> hits, MediaItem item, Series series,
                           String searchName, String seriesTitle, String category,
                           RendererFactory rankedTerms) {
        // Both strings are padded with spaces, so a leading space marks a word start and spaces on
        // both sides mark a whole word.
        String normName = SearchHelpers.concatThree(" ", TextUtils.normalizeTitle(searchName), " ");
        String normMeta = " " + TextUtils.normalizeTitle(seriesTitle)
                + " " + TextUtils.normalizeTitle(category) + " ";

        int score = 0;
        ArrayList<String> terms = (ArrayList<String>) rankedTerms.extra;
        // Each term must match somewhere, or the method returns without adding a hit. For example,
        // with normName " star wars ", "star" scores 30 as a whole word and "war" scores 18 as a
        // word start, 48 in total. Metadata only counts at a word start.
        for (String term : terms) {
            if (normName.contains(" " + term + " ")) score += 30;      // whole word in name
            else if (normName.contains(" " + term)) score += 18;       // word start in name
            else if (normName.contains(term))       score += 8;        // substring in name
            else if (normMeta.contains(" " + term)) score += 6;
            else return;                                              // not matched
        }
        ArrayList<String> groups = (ArrayList<String>) rankedTerms.secondary;
        if (!groups.isEmpty()) {
            int genreScore = 0;
            // For each group the first synonym found wins and stops the search: 12 if it starts a
            // word in the metadata, otherwise 6 if it starts a word in the name. A group with no
            // match adds nothing, and the item is rejected only when every group misses.
            for (String g : groups) {
                String[] syns = GENRE_SYNONYMS.get(g);
                for (String syn : syns) {
                    if (normMeta.contains(" " + syn)) { genreScore += 12; break; }
                    else if (normName.contains(" " + syn)) { genreScore += 6; break; }
                }
            }
            if (genreScore == 0) return;
            score += genreScore;
        }
        // An empty query keeps every item with the minimal score 1. Hits are appended in call
        // order, not sorted.
        if (terms.isEmpty() && groups.isEmpty()) score = 1;
        if (score > 0) hits.add(new SearchHit(item, series, score));
    }
}
