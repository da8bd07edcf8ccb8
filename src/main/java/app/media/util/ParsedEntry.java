/*
 * One #EXTINF entry of an M3U playlist while it is read: its title, attributes and the request
 * headers given by #EXTVLCOPT lines.
 */
package app.media.util;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class ParsedEntry {
    public String title;
    public final HashMap<String, String> attributes = new HashMap<>();
    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
}
