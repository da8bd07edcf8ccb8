/*
 * Static logging helpers that keep the last 200 lines in memory and also write each message to the
 * Android log. error and warn both go through append, which stamps the line with HH:mm:ss and the
 * level, redacts it and appends it. The console copy is redacted separately and, for errors,
 * carries only the exception's class name, while the buffered line also keeps the exception
 * message.
 */
package app.image.loader;

import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

import app.http.UrlRedactor;

public abstract class AppLog {
    /** Buffer ordenado (antiguo → nuevo) de las últimas 200 líneas. */
    public static final ArrayDeque entries = new ArrayDeque<>();

    public static File logFile;

    public static void error(String msg, Throwable t) {
        append("E", msg + (t == null ? "" : " — "
                + t.getClass().getSimpleName() + ": " + t.getMessage()));
        // La consola sólo recibe el mensaje pasado por redact() y el tipo de la excepción.
        Log.e("RumbaPlayer", UrlRedactor.redact(msg) + (t != null ? " " + t.getClass().getSimpleName() : ""));
    }

    public static void warn(String msg) {
        append("W", msg);
        Log.w("RumbaPlayer", UrlRedactor.redact(msg));
    }

    /**
     * Synchronizing on the class makes the append and the trim one step, which the unsynchronized
     * ArrayDeque needs; after each call at most 200 lines remain, with the oldest dropped first.
     */
    public static synchronized void append(String level, String msg) {
        String line = new SimpleDateFormat("HH:mm:ss", Locale.ROOT)
                .format(new Date()) + " " + level + " " + UrlRedactor.redact(msg);
        entries.addLast(line);
        while (entries.size() > 200) entries.removeFirst();
    }
}
