/*
 * Implements several callback interfaces in one object, and the meaning of source and extra
 * depends on the method called and on kind. The three small methods forward a player event with
 * its dispatcher's window index, deliver a stream to an analytics sink, or attach metadata wrapped
 * with the hub's session id. createTrackSelections builds one candidate per format in a track
 * group. Kind 5 marks each video format as inside or outside the viewport limit; other kinds label
 * tracks against a preferred language. onResult consumes EPG lists, filling the player's now/next
 * lines for kind 0 and a list row's badge otherwise.
 */
package app.callbacks;

import app.analytics.AnalyticsHub;
import app.analytics.AnalyticsSink;
import app.analytics.Stream;
import app.browse.MediaItemAdapter;
import app.browse.MediaItemHolder;
import app.bundle.Wrapper;
import app.collect.ListBuilder;
import app.collect.Lists;
import app.collect.SelectionResult;
import player.source.EventDispatcher;
import app.engine.MediaPlayer;
import app.media.MediaFormat;
import androidx.media3.common.Metadata;
import app.media.TrackGroup;
import app.errors.ErrorDetail;
import app.selection.CandidateTrack;
import app.selection.LabelledTrack;
import app.selection.SelectionListener;
import app.selection.SelectionParameters;
import app.source.EventSink;
import app.source.Handle;
import app.util.HandlerSink;
import app.util.LabelSink;
import app.util.TimingSink;
import app.util.Util;

import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.symeno.player.core.model.MediaItem;
import com.symeno.player.data.DetailsCallback;
import com.symeno.player.player.PlayerActivity;

import iptv.xtream.EpgEntry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Callback compartido: eventos del reproductor, selección de pistas y EPG actual. */
public final class MultiCallback implements DetailsCallback, LabelSink, TimingSink, HandlerSink, SelectionListener {
    public final int kind; public final Object source, extra;
    public MultiCallback(Object source, int kind, Object extra) { this.kind = kind; this.source = source; this.extra = extra; }
public void applyTrackLabel(Object output) {
        EventSink sink=(EventSink)output; EventDispatcher source2=(EventDispatcher)source; int windowIndex=source2.windowIndex; Handle eventHandle=(Handle)extra;
        sink.emit(windowIndex, source2.eventListener, eventHandle);
    }
public void applyTrackTiming(Object target) {
        ((AnalyticsSink) target).deliver((Stream) source, (Handle) extra);
    }
public void attachTrackHandler(Object sink, Metadata metadata) {
        AnalyticsSink sink2=(AnalyticsSink)sink;
        Wrapper wrapper=new Wrapper(metadata, ((AnalyticsHub) source).sessionId);
        sink2.attach((MediaPlayer) extra, wrapper);
    }
public SelectionResult createTrackSelections(int i, final TrackGroup group, final int[] capabilities) {
        switch (kind) {
    case 5:
        { final int adaptiveSupport = ((int[]) extra)[i];
            final SelectionParameters params = (SelectionParameters) source;
            int viewportWidth = params.maxVideoWidth;
            int viewportHeight;
            int maxPixels;
            // mayor resolución que cabe en el viewport (con margen del 2 %)
            if (viewportWidth != Integer.MAX_VALUE && (viewportHeight = params.maxVideoHeight) != Integer.MAX_VALUE) {
                // Shrinks to the pixel count of the smallest format that still fills the
                // viewport-fitted size to 98 %.
                maxPixels = Integer.MAX_VALUE;
                for (int k = 0; k < group.length; k++) {
                    MediaFormat format = group.formats[k];
                    int width = format.width;
                    if (width > 0) {
                        int height = format.height;
                        if (height > 0) {
                            int maxHeight;
                            int maxWidth;
                            // When allowVideoResolutionDowngrade is set and the format's
                            // orientation differs from the viewport's, the viewport dimensions are
                            // swapped before fitting.
                            if (params.allowVideoResolutionDowngrade && (width > height) != (viewportWidth > viewportHeight)) {
                                maxHeight = viewportWidth;
                                maxWidth = viewportHeight;
                            } else {
                                maxWidth = viewportWidth;
                                maxHeight = viewportHeight;
                            }
                            // Fits the format's aspect into the bounds by comparing cross
                            // products. For 1920x1080 in 1280x720, both products are 1,382,400,
                            // giving point (1280, 720). 1920 ≥ 1254 and 1080 ≥ 705, so maxPixels
                            // becomes 2,073,600. A 1280x720 format gives the same point, passes,
                            // and lowers maxPixels to 921,600, so later only formats up to 921,600
                            // pixels count as within the viewport.
                            int scaledWidth = width * maxHeight;
                            int scaledHeight = height * maxWidth;
                            Point point;
                            if (scaledWidth >= scaledHeight) {
                                point = new Point(maxWidth, Util.ceilDivide(scaledHeight, width));
                            } else {
                                point = new Point(Util.ceilDivide(scaledWidth, height), maxHeight);
                            }
                            int pixels = width * height;
                            // The 0.98 factor lets a format a little smaller than the fitted size
                            // still qualify, and truncating to int lowers the threshold slightly
                            // further.
                            if (width >= (int) (point.x * 0.98F) && height >= (int) (point.y * 0.98F) && pixels < maxPixels) {
                                maxPixels = pixels;
                            }
                        }
                    }
                }
            } else {
                maxPixels = Integer.MAX_VALUE;
            }
            ListBuilder builder = Lists.builder();
            for (int k = 0; k < group.length; k++) {
                MediaFormat format = group.formats[k];
                int width = format.width;
                int height;
                int pixels;
                // A width or height of -1 makes the pixel count unknown. Such a format counts as
                // within the viewport only when no limit was set.
                if (width != -1 && (height = format.height) != -1) {
                    pixels = width * height;
                } else {
                    pixels = -1;
                }
                boolean withinViewport = maxPixels == Integer.MAX_VALUE || pixels != -1 && pixels <= maxPixels;
                builder.add(new CandidateTrack(i, group, k, params, capabilities[k], adaptiveSupport, withinViewport));
            }
            return builder.build(); }
    default:
        { final SelectionParameters params2 = (SelectionParameters) source; final String preferredLanguage = (String) extra; ListBuilder builder = Lists.builder();
            for (int k = 0; k < group.length; ++k) {
                builder.add(new LabelledTrack(i, group, k, params2, capabilities[k], preferredLanguage));
            }
            return builder.build(); }
    }
}
@Override public void onResult(Object result, ErrorDetail error) {
        switch (kind) {
    case 0:
        { PlayerActivity a=(PlayerActivity)source; List list = (List) result; String epgId = (String) extra;
          String idNow = a.currentItem.id;
          // Results arriving after the player has moved to another item, or with no list, change
          // nothing.
          if (!epgId.equals(idNow) || list == null) break;
          // Timestamps are in seconds, so now is too; they are multiplied by 1000 only to build
          // Date values.
          long now = System.currentTimeMillis() / 1000L; EpgEntry current = null, next = null;
          DateFormat fmt = new SimpleDateFormat("HH:mm", Locale.getDefault());
          for (EpgEntry e : (List<EpgEntry>) list) {
              long start = e.startTimestamp;
              // The continue keeps a running entry from also becoming next. With overlapping
              // entries the last running one wins, and next is the first later entry in list
              // order.
              if (start <= now && now < e.stopTimestamp) { current = e; continue; }
              if (start >= now && next == null) next = e;
          }
          if (current != null) {
              long start = current.startTimestamp, stop = current.stopTimestamp;
              a.programView.setText("Ahora: " + current.title + "  (" + fmt.format(new Date(start * 1000L)) + "–" + fmt.format(new Date(stop * 1000L)) + ")");
              // Percent elapsed, clamped to 0–100, with 0 for a zero or negative length. Example:
              // start 1000, stop 4600, now 2800 gives 1800 × 100 / 3600 = 50.
              a.progressBar.setProgress(stop <= start ? 0 : (int) Math.max(0L, Math.min(100L, (now - start) * 100L / (stop - start))));
              a.progressBar.setVisibility(View.VISIBLE);
          }
          if (next != null) a.detailView.setText("Después: " + next.title + "  " + fmt.format(new Date(next.startTimestamp * 1000L)));
          break; }
    default:
        { List list = (List) result; String id = ((MediaItem) source).id; MediaItemHolder holder = (MediaItemHolder) extra;
          if (!id.equals(holder.itemId) || list == null) break;
          long now = System.currentTimeMillis() / 1000L; EpgEntry current = null;
          // Stops at the first running entry in list order, whereas kind 0 keeps the last.
          for (EpgEntry entry : (List<EpgEntry>) list) { long st=entry.startTimestamp, sp = entry.stopTimestamp; if (st <= now && now < sp) { current = entry; break; } }
          if (current != null) { String text = MediaItemAdapter.timeFormat.format(new Date(current.startTimestamp * 1000L)) + "  " + current.title; TextView badge = holder.badge; badge.setText(text); badge.setVisibility(View.VISIBLE); }
          break; }
    }
}
}
