/*
 * Builds the rows of the info screens (settings, device, help) and turns failures into the
 * ErrorDetail that the user is shown.
 */
package app.browse;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.errors.ErrorDetail;
import app.http.HttpFetcher;
import app.http.TextUtils;
import app.image.loader.ImageLoader;
import app.playlist.PlaylistLoadException;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public final class ScreenHelpers {
    private ScreenHelpers() { }

    /** A section header. */
    public static TextView sectionHeader(LinearLayout container, String title) {
        // The header is built by text at 13 sp in bold, then capitalised and padded 32 px above
        // and 8 px below; it is added to the container as well as returned.
        TextView header = text(container, title, 13, true);
        header.setAllCaps(true);
        header.setPadding(0, 32, 0, 8);
        container.addView(header);
        return header;
    }

    /** A row with an optional icon, a title, an optional description and value, clickable when a listener is given. */
    public static LinearLayout row(LinearLayout container, int icon, String title, String description, String value,
                                   View.OnClickListener onClick) {
        // The row stacks its views vertically: the title is always present, bold at 16 sp, and the
        // description and value follow as plain 14 sp lines only when they are not null.
        LinearLayout row = new LinearLayout(container.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(0, 12, 0, 12);
        TextView titleView = text(container, title, 16, true);
        // An icon of 0 means no drawable; any other resource goes on the start side of the title
        // with 16 px between icon and text.
        if (icon != 0) {
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
            titleView.setCompoundDrawablePadding(16);
        }
        row.addView(titleView);
        if (description != null) row.addView(text(container, description, 14, false));
        if (value != null) row.addView(text(container, value, 14, false));
        if (onClick != null) {
            // Focusable is set along with clickable so that key navigation can move focus onto the
            // row, not only touch.
            row.setFocusable(true);
            row.setClickable(true);
            row.setOnClickListener(onClick);
        }
        container.addView(row);
        return row;
    }

    /**
     * text only creates and styles the view, and callers add it to a parent themselves; sizes are
     * in scale-independent pixels, so they follow the user's font scale.
     */
    private static TextView text(LinearLayout container, String s, int sp, boolean bold) {
        TextView t = new TextView(container.getContext());
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (bold) t.setTypeface(Typeface.DEFAULT_BOLD);
        return t;
    }

    /** Loads the first of two images that is given into a wide artwork view. */
    public static void loadWideImage(ImageView view, String image, String fallback) {
        // image is preferred, fallback is used only when image is null or blank, and nothing is
        // loaded when both are.
        String url = TextUtils.firstNonBlank(image, fallback);
        if (url == null) return;
        // The target is the full screen width at a 16:9 shape: 1920 px wide gives 1920 * 9 / 16 =
        // 1080 px high, with integer division rounding down.
        int width = view.getResources().getDisplayMetrics().widthPixels;
        ImageLoader.getInstance(view.getContext()).load(url, view, width, width * 9 / 16, null);
    }

    /** The detail for an HTTP status. */
    public static ErrorDetail errorForStatus(int status) {
        // 404 and 410 both mean the content is gone; every other status, 5xx included, maps to
        // HTTP_ERROR.
        return status == 404 || status == 410 ? ErrorDetail.HTTP_404 : ErrorDetail.HTTP_ERROR;
    }

    /** The detail for a failure, looking through its causes; online may be null when unknown. */
    public static ErrorDetail errorFor(Throwable error, Boolean online) {
        // Walks from the error down its cause chain and returns at the first throwable of a known
        // type, so an outer exception's type wins over its causes.
        for (Throwable t = error; t != null; t = t.getCause()) {
            // A PlaylistLoadException already carries its classification, which is passed through
            // unchanged.
            if (t instanceof PlaylistLoadException) return ((PlaylistLoadException) t).failure;
            if (t instanceof HttpFetcher.HttpStatusException) return errorForStatus(((HttpFetcher.HttpStatusException) t).code);
            // Only an explicit false for online turns a lookup failure into NO_INTERNET; null,
            // meaning unknown, keeps the server-side detail.
            if (t instanceof UnknownHostException) return Boolean.FALSE.equals(online) ? ErrorDetail.NO_INTERNET : ErrorDetail.DNS_FAILURE;
            if (t instanceof SSLException) return ErrorDetail.SSL_ERROR;
            if (t instanceof SocketTimeoutException) return ErrorDetail.TIMEOUT;
            if (t instanceof ConnectException) return Boolean.FALSE.equals(online) ? ErrorDetail.NO_INTERNET : ErrorDetail.CONNECTION_FAILED;
            if (t instanceof FileNotFoundException) return ErrorDetail.HTTP_404;
            if (t instanceof iptv.xtream.XtreamException || t instanceof com.google.gson.JsonParseException) return ErrorDetail.UNSUPPORTED_FORMAT;
        }
        // No known type anywhere in the chain: NO_INTERNET when known to be offline, UNKNOWN
        // otherwise, including when online is null.
        return Boolean.FALSE.equals(online) ? ErrorDetail.NO_INTERNET : ErrorDetail.UNKNOWN;
    }
}
