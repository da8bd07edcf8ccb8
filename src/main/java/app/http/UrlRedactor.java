/*
 * Keeps account data out of logs and screens: credentials in URLs (user:pass@, the username and
 * password query values and the /live|movie|series/user/pass/ stream paths) are replaced by "***".
 */
package app.http;

import android.net.Uri;

public final class UrlRedactor {
    private UrlRedactor() { }

    public static String redact(String text) {
        if (text == null) return null;
        return text.replaceAll("(?i)(://)[^/@\\s]+@", "$1***@")
                .replaceAll("(?i)([?&](username|password)=)[^&\\s]*", "$1***")
                .replaceAll("(/(live|movie|series)/)[^/\\s]+/[^/\\s]+/", "$1***/***/");
    }

    /** Scheme, host and port of a URL, or the redacted text when it has no host. */
    public static String toOrigin(String url) {
        if (url == null) return null;
        Uri u = Uri.parse(url);
        if (u.getHost() == null) return redact(url);
        return u.getScheme() + "://" + u.getHost() + (u.getPort() > 0 ? ":" + u.getPort() : "");
    }
}
