/*
 * An Xtream account: the server origin and the credentials, and the player_api.php URLs built
 * from them. fromUrl recognises an M3U link of such a server (get.php?username=..&password=..).
 */
package config;

import android.net.Uri;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class ApiConfig {
    public final String server;
    public final String username;
    public final String password;

    public ApiConfig(String server, String username, String password) {
        this.server = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        this.username = username;
        this.password = password;
    }

    public static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** player_api.php with the credentials, the action when there is one, and extra query text. */
    public String buildUrl(String action, String extra) {
        return server + "/player_api.php?username=" + encode(username) + "&password=" + encode(password)
                + (action != null ? "&action=" + action : "") + (extra != null ? extra : "");
    }

    public static ApiConfig fromUrl(String url) {
        if (url == null) return null;
        Uri u = Uri.parse(url);
        String user = u.getQueryParameter("username");
        String pass = u.getQueryParameter("password");
        if (u.getHost() == null || user == null || pass == null) return null;
        return new ApiConfig(u.getScheme() + "://" + u.getHost() + (u.getPort() > 0 ? ":" + u.getPort() : ""), user, pass);
    }
}
