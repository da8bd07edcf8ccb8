/*
 * Opens HTTP(S) URLs for the playlist loader and the Xtream client, following redirects; an HTTP
 * error status becomes an HttpStatusException that carries the code. retries is how many times
 * a failed connection is tried again.
 */
package app.http;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpFetcher {
    public final int retries;

    public HttpFetcher(int retries) {
        this.retries = retries;
    }

    public InputStream openStream(String url) throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(15000);
                c.setReadTimeout(30000);
                c.setInstanceFollowRedirects(true);
                c.setRequestProperty("User-Agent", "RumbaPlayer/0.3");
                int code = c.getResponseCode();
                if (code >= 400) {
                    c.disconnect();
                    throw new HttpStatusException(code);
                }
                return new BufferedInputStream(c.getInputStream());
            } catch (HttpStatusException e) {
                throw e;
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    public static final class HttpStatusException extends IOException {
        public final int code;

        public HttpStatusException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
