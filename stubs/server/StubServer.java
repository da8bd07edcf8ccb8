/*
 * Stand-in for the IPTV provider's servers that the app talks to (this machine has none): one small
 * HTTP server on 127.0.0.1 and a free port that computes its answers from catalog.json beside it.
 * It serves the M3U playlist (/playlist.m3u), the Xtream player_api.php actions the app calls
 * (credentials checked: wrong ones get auth 0, as the API answers), the short EPG with Base64
 * titles, the stream URLs (/live|movie|series/user/pass/id.ext: generated WAV audio of one second
 * or of the item's "seconds", or, for an item marked "broken" in the catalogue, MPEG-TS null packets that hold no programme;
 * a channel whose catalogue "ext" is m3u8 is listed with that link, which answers an HLS playlist of one silent MP3 segment)
 * and posters (/poster/name.png, a generated image). The start command and the tests start it.
 * It also stands in for the update server: a second, HTTPS server (a self-signed certificate for
 * 127.0.0.1 that keytool makes once, in the file that javax.net.ssl.trustStore names) serves
 * version.json from the catalogue's "update" and the APK (/rumba-player.apk: the package that the
 * build makes, target/resources.ap_); version.json's url and sha256 are those of that file unless
 * the catalogue gives them.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Loads the catalogue once and serves the same handler on both an HTTP and an HTTPS listener.
 * Every answer is computed from the catalogue or generated on the fly, with no real media, EPG or
 * update source. Playlist, API and stream URLs all share the catalogue's username, password and
 * ids, so they stay consistent with one another.
 */
public final class StubServer {
    public final HttpServer http;
    public final HttpsServer https;
    public final JsonObject data;

    public StubServer(Path catalog) throws IOException {
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(catalog), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        // Port 0 lets the system pick a free port, which baseUrl and httpsUrl then read back, so
        // both servers answer every path.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.start();
    }

    /** Starts the server on the catalogue in stubs/server. */
    public static StubServer start() throws IOException {
        return new StubServer(Path.of("stubs/server/catalog.json"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String httpsUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The HTTPS server's key, made with keytool into the trust store file when that is missing. */
    private static SSLContext tls() throws IOException {
        // The key pair goes into the same file the JVM reads as its trust store, so clients in
        // this JVM accept the self-signed certificate; it is made once and reused after that.
        Path store = Path.of(System.getProperty("javax.net.ssl.trustStore", "target/stub-tls.p12"));
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try {
            if (!Files.exists(store)) {
                Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", new String(pass),
                        "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                        "-validity", "3650").inheritIO().start();
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (path.equals("/playlist.m3u")) {
            send(ex, 200, "audio/x-mpegurl", m3u().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/player_api.php")) {
            send(ex, 200, "application/json", new Gson().toJson(api(q)).getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/(live|movie|series)/[^/]+/[^/]+/\\d+\\.\\w+")) {
            String[] p = path.split("/");
            boolean ok = p[2].equals(str(data, "username")) && p[3].equals(str(data, "password"));
            // Episode ids (series id times 100 plus a running count, e.g. 301, 302) match no
            // channel or movie, so episodes always get one second of WAV.
            JsonObject item = item(p[4].replaceAll("\\..*", ""));
            boolean broken = item.has("broken") && item.get("broken").getAsBoolean();
            int seconds = item.has("seconds") ? item.get("seconds").getAsInt() : 1;
            // The playlist names a relative segment (e.g. 7.mp3), which resolves to the same
            // directory and lands in the mp3 branch below.
            if (ok && path.endsWith(".m3u8")) {
                send(ex, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXTINF:" + seconds
                        + ",\n" + p[4].replace(".m3u8", ".mp3") + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (ok && path.endsWith(".mp3")) {
                send(ex, 200, "audio/mpeg", mp3(seconds));
                return;
            }
            // Wrong credentials give 403 with an empty body; otherwise a broken item gets null
            // transport packets and any other item gets silent WAV.
            send(ex, ok ? 200 : 403, broken ? "video/mp2t" : "audio/wav", !ok ? new byte[0] : broken ? transportStream() : wav(seconds));
        } else if (path.equals("/version.json")) {
            // deepCopy keeps the added url and sha256 out of the shared catalogue; the hash is
            // recomputed from target/resources.ap_ on every request.
            JsonObject v = data.getAsJsonObject("update").deepCopy();
            if (!v.has("url")) v.addProperty("url", httpsUrl() + "/rumba-player.apk");
            if (!v.has("sha256")) v.addProperty("sha256", HexFormat.of().formatHex(sha256(apk())));
            send(ex, 200, "application/json", new Gson().toJson(v).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/rumba-player.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else if (path.startsWith("/poster/")) {
            send(ex, 200, "image/png", poster(path.hashCode()));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String m3u() {
        String u = str(data, "username"), p = str(data, "password"), base = baseUrl();
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (JsonElement e : data.getAsJsonArray("live")) {
            JsonObject o = e.getAsJsonObject();
            sb.append("#EXTINF:-1 tvg-id=\"").append(str(o, "epg")).append("\" tvg-logo=\"").append(base).append("/poster/")
                    .append(o.get("id").getAsInt()).append(".png\" group-title=\"").append(str(o, "group")).append("\",")
                    .append(str(o, "name")).append('\n').append(base).append("/live/").append(u).append('/').append(p)
                    .append('/').append(o.get("id").getAsInt()).append('.').append(o.has("ext") ? str(o, "ext") : "ts").append('\n');
        }
        for (JsonElement e : data.getAsJsonArray("movies")) {
            JsonObject o = e.getAsJsonObject();
            sb.append("#EXTINF:-1 tvg-logo=\"").append(base).append("/poster/").append(o.get("id").getAsInt())
                    .append(".png\" group-title=\"").append(str(o, "group")).append("\",").append(str(o, "name")).append('\n')
                    .append(base).append("/movie/").append(u).append('/').append(p).append('/').append(o.get("id").getAsInt())
                    .append('.').append(str(o, "ext")).append('\n');
        }
        for (JsonElement e : data.getAsJsonArray("series")) {
            JsonObject o = e.getAsJsonObject();
            int n = o.get("id").getAsInt() * 100;
            for (Map.Entry<String, JsonElement> season : o.getAsJsonObject("seasons").entrySet()) {
                int ep = 0;
                for (JsonElement title : season.getValue().getAsJsonArray()) {
                    ep++;
                    sb.append("#EXTINF:-1 group-title=\"").append(str(o, "group")).append("\",").append(str(o, "name"))
                            .append(String.format(" S%02dE%02d", Integer.parseInt(season.getKey()), ep)).append('\n')
                            .append(base).append("/series/").append(u).append('/').append(p).append('/').append(++n)
                            .append(".mp4\n");
                }
            }
        }
        return sb.toString();
    }

    private JsonElement api(Map<String, String> q) {
        boolean ok = str(data, "username").equals(q.get("username")) && str(data, "password").equals(q.get("password"));
        JsonObject info = new JsonObject();
        info.addProperty("auth", ok ? 1 : 0);
        String action = q.get("action");
        if (!ok || action == null) {
            JsonObject r = new JsonObject();
            r.add("user_info", info);
            return r;
        }
        switch (action) {
            case "get_live_categories": return categories("live");
            case "get_vod_categories": return categories("movies");
            case "get_series_categories": return categories("series");
            case "get_live_streams": return streams("live", "stream_id", "stream_icon");
            case "get_vod_streams": return streams("movies", "stream_id", "stream_icon");
            case "get_series": return streams("series", "series_id", "cover");
            case "get_vod_info": return vodInfo(q.get("vod_id"));
            case "get_series_info": return seriesInfo(q.get("series_id"));
            case "get_short_epg": return shortEpg();
            default: return new JsonArray();
        }
    }

    private JsonArray categories(String kind) {
        JsonArray out = new JsonArray();
        Map<String, Integer> seen = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            String group = str(e.getAsJsonObject(), "group");
            if (seen.containsKey(group)) continue;
            // Category ids count groups by first appearance from 1 (groups A, B, A give 1, 2);
            // streams numbers them the same way, so its category_id values match.
            seen.put(group, seen.size() + 1);
            JsonObject c = new JsonObject();
            c.addProperty("category_id", String.valueOf(seen.get(group)));
            c.addProperty("category_name", group);
            out.add(c);
        }
        return out;
    }

    private JsonArray streams(String kind, String idKey, String imageKey) {
        JsonArray out = new JsonArray();
        Map<String, Integer> ids = new HashMap<>();
        int number = 0;
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            ids.putIfAbsent(str(o, "group"), ids.size() + 1);
            JsonObject s = new JsonObject();
            s.addProperty("num", ++number);
            s.addProperty(idKey, o.get("id").getAsInt());
            s.addProperty("name", str(o, "name"));
            s.addProperty(imageKey, baseUrl() + "/poster/" + o.get("id").getAsInt() + ".png");
            s.addProperty("category_id", String.valueOf(ids.get(str(o, "group"))));
            for (String key : new String[]{"plot", "genre", "rating", "added"}) if (o.has(key)) s.addProperty(key, str(o, key));
            if (o.has("ext")) s.addProperty("container_extension", str(o, "ext"));
            if (o.has("epg")) s.addProperty("epg_channel_id", str(o, "epg"));
            out.add(s);
        }
        return out;
    }

    private JsonObject find(String kind, String id) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonElement vodInfo(String id) {
        JsonObject m = find("movies", id);
        if (m == null) return new JsonArray();
        JsonObject info = new JsonObject();
        info.addProperty("plot", str(m, "plot"));
        info.addProperty("genre", str(m, "genre"));
        info.addProperty("releasedate", str(m, "year") + "-01-01");
        info.addProperty("rating", str(m, "rating"));
        JsonObject video = new JsonObject();
        video.addProperty("height", m.get("height").getAsInt());
        info.add("video", video);
        JsonObject r = new JsonObject();
        r.add("info", info);
        return r;
    }

    private JsonElement seriesInfo(String id) {
        JsonObject s = find("series", id);
        if (s == null) return new JsonArray();
        JsonObject info = new JsonObject();
        info.addProperty("plot", str(s, "plot"));
        info.addProperty("genre", str(s, "genre"));
        JsonObject episodes = new JsonObject();
        int n = s.get("id").getAsInt() * 100;
        for (Map.Entry<String, JsonElement> season : s.getAsJsonObject("seasons").entrySet()) {
            JsonArray list = new JsonArray();
            int ep = 0;
            for (JsonElement title : season.getValue().getAsJsonArray()) {
                JsonObject e = new JsonObject();
                e.addProperty("id", String.valueOf(++n));
                e.addProperty("episode_num", ++ep);
                e.addProperty("season", Integer.parseInt(season.getKey()));
                e.addProperty("title", title.getAsString());
                e.addProperty("container_extension", "mp4");
                list.add(e);
            }
            episodes.add(season.getKey(), list);
        }
        JsonObject r = new JsonObject();
        r.add("info", info);
        r.add("episodes", episodes);
        return r;
    }

    /** The programmes of epg back to back, starting at the current hour. */
    private JsonElement shortEpg() {
        JsonArray list = new JsonArray();
        // Unix seconds rounded down to the hour: a request at 10:37 lists programmes from 10:00,
        // each starting where the previous one stopped.
        long start = System.currentTimeMillis() / 1000L / 3600L * 3600L;
        for (JsonElement e : data.getAsJsonArray("epg")) {
            JsonObject p = e.getAsJsonObject();
            long stop = start + p.get("minutes").getAsLong() * 60L;
            JsonObject o = new JsonObject();
            o.addProperty("title", Base64.getEncoder().encodeToString(str(p, "title").getBytes(StandardCharsets.UTF_8)));
            o.addProperty("start_timestamp", String.valueOf(start));
            o.addProperty("stop_timestamp", String.valueOf(stop));
            list.add(o);
            start = stop;
        }
        JsonObject r = new JsonObject();
        r.add("epg_listings", list);
        return r;
    }

    /** Null MPEG-TS packets (sync byte 0x47, PID 0x1FFF): a short, valid transport stream. */
    private static byte[] transportStream() {
        byte[] ts = new byte[188 * 64];
        for (int i = 0; i < ts.length; i += 188) {
            ts[i] = 0x47;
            ts[i + 1] = 0x1F;
            ts[i + 2] = (byte) 0xFF;
            ts[i + 3] = 0x10;
            java.util.Arrays.fill(ts, i + 4, i + 188, (byte) 0xFF);
        }
        return ts;
    }

    /** The channel or movie with this id, or an empty object (episodes have no entry of their own). */
    private JsonObject item(String id) {
        JsonObject o = find("live", id);
        if (o == null) o = find("movies", id);
        return o == null ? new JsonObject() : o;
    }

    private static byte[] apk() throws IOException {
        return Files.readAllBytes(Path.of("target/resources.ap_"));
    }

    private static byte[] sha256(byte[] b) throws IOException {
        try {
            return MessageDigest.getInstance("SHA-256").digest(b);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Silence as a WAV file, 4 kHz 8-bit mono, of the given length. */
    private static byte[] wav(int seconds) {
        // One second gives 4000 bytes of 0x80, the midpoint of unsigned 8-bit PCM, plus the
        // 44-byte header, 4044 in all.
        int dataSize = 4000 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + dataSize).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(4000).putInt(4000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        java.util.Arrays.fill(b.array(), 44, 44 + dataSize, (byte) 0x80);
        return b.array();
    }

    /** Silent MPEG-1 Layer III frames (32 kbit/s, 32 kHz, mono, all side information zero) of the given length. */
    private static byte[] mp3(int seconds) {
        // Each frame is 144 bytes and lasts 1152 samples at 32 kHz, so one second gives 32000 /
        // 1152 + 1 = 28 frames.
        byte[] b = new byte[144 * (32000 * seconds / 1152 + 1)];
        for (int i = 0; i < b.length; i += 144) {
            b[i] = (byte) 0xFF;
            b[i + 1] = (byte) 0xFB;
            b[i + 2] = 0x18;
            b[i + 3] = (byte) 0xC0;
        }
        return b;
    }

    /** A 64x96 PNG of one solid colour taken from the name. */
    private static byte[] poster(int seed) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        // Only the low four bits of each colour byte come from the path's hash, so every poster is
        // a near shade of 0x305070.
        g.setColor(new java.awt.Color(0x305070 | (seed & 0x0F0F0F)));
        g.fillRect(0, 0, 64, 96);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells the HTTP server that no body follows.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
