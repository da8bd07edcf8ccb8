/*
 * Text helpers shared by the browse screens, the search and the image cache: blank checks, the
 * first non-blank of several values, titles normalised for matching and sorting, and cache keys.
 */
package app.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.Locale;

public final class TextUtils {
    private TextUtils() { }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The first value that is not blank, or null when all are. */
    public static String firstNonBlank(String... values) {
        for (String v : values) {
            if (!isBlank(v)) return v;
        }
        return null;
    }

    /** Lower case, without accents, with punctuation turned into single spaces. */
    public static String normalizeTitle(String s) {
        if (s == null) return "";
        String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return n.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /** A file-safe key: the prefix followed by the SHA-1 of the value in hex. */
    public static String hashedKey(String prefix, String value) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(prefix);
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return prefix + Integer.toHexString(value.hashCode());
        }
    }
}
