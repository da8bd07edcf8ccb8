/*
 * One class serves as ten different callback interfaces by holding a kind code and a target
 * object. Each method casts target to the type it needs, and accept, invoke and onImageLoaded also
 * switch on kind to pick the action. The other methods assume the matching target, such as a
 * TimeMapping for convertTime or an AddSourceActivity for onResult. Callers must pair kind, target
 * and the callback they use, or a cast fails.
 */
package app.input;

import analytics.Holder;
import analytics.Listener;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.browse.HomeFragment;
import app.browse.LibraryFragment;
import app.browse.MediaItemHolder;
import app.browse.PosterViewHolder;
import app.browse.RowItem;
import app.browse.RowItemCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import app.callbacks.DialogChoiceListener;
import app.http.Payloads;
import app.image.loader.ImageLoadCallback;
import app.image.loader.PlaybackStats;

import codec.CodecInfo;
import codec.Codecs;
import codec.ScoreProvider;

import collect.ListBuilder;
import collect.Lists;
import collect.TrackList;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.PlaylistSource;
import com.symeno.player.data.DetailsCallback;
import com.symeno.player.ui.AddSourceActivity;
import com.symeno.player.ui.MainActivity;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import common.PlaybackInfo;
import common.PlayerListener;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import compat.ContentInserter;
import compat.LegacySettingsBuilder;
import compat.PlaybackSettings;
import compat.ProcessorChain;
import compat.Request;
import compat.SettingsBuilder;

import androidx.media3.common.text.Cue;

import app.errors.ErrorDetail;

import extractor.SampleWriter;
import extractor.Samples;
import extractor.TimeMapping;
import extractor.Track;

import java.io.IOException;
import java.util.List;

import output.Sink;

import player.Frame;
import player.RendererListener;

import samples.PlaybackEvent;
import samples.Sample;
import samples.SampleTracker;

import seek.TimeConverter;

import selection.Selection;
import selection.TrackEntry;
import selection.TrackSelectionFactory;

import source.Chunk;
import androidx.media3.datasource.DataSpec;

import util.Bytes;
import util.Callback;
import util.Observer;
import util.Util;

import widget.Host;

public final class CallbackAdapter implements TimeConverter, DetailsCallback, ImageLoadCallback, RowItemCallback,
        Observer, Callback, Sink, ScoreProvider, TrackSelectionFactory, SampleWriter {
    /**
     * Selects the branch in the switching methods; the event constructors fix it at 20 or 21.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    
    public void accept(Object event) {
        int kind = this.kind;
        // The cast happens before the switch, so both branches require a PlaybackEvent.
        PlaybackEvent ev = (PlaybackEvent) event;
        switch (kind) {
            case 7 -> {
                SampleTracker tr = (SampleTracker) this.target;
                Sample sample = new Sample(ev.timeUs, Payloads.wrap(ev.payload, ev.flags));
                tr.samples.add(sample);
                // Every sample is stored in the tracker, but it is emitted only when the end time
                // holds this sentinel or the sample's time has reached the end time.
                if (tr.endTimeUs == C.TIME_UNSET || ev.timeUs >= tr.endTimeUs) {
                    tr.emit(sample);
                }
            }
            default -> ((ListBuilder) this.target).add(ev);
        }
    }

    
    public void invoke(Object l) {
        // Kinds 10 to 15 notify a PlayerListener and kinds 18 to 20 a Listener, using target as
        // the payload. Kind 13 reads the video size from the target's owner at dispatch time. Any
        // other kind, including 21, only casts l to Listener and delivers nothing.
        switch (this.kind) {
            case 10 -> ((PlayerListener) l).onVideoSize((VideoSize) this.target);
            case 11 -> ((PlayerListener) l).onPlaybackInfo((PlaybackInfo) this.target);
            case 12 -> ((PlayerListener) l).onCues((Cue) this.target);
            case 13 -> {
                RendererListener vo = (RendererListener) this.target;
                ((PlayerListener) l).onVideoSize(vo.owner.videoSize);
            }
            case 14 -> ((PlayerListener) l).onTracksChanged((Tracks) this.target);
            case 15 -> ((PlayerListener) l).onCueList((List) this.target);
            case 18 -> ((Listener) l).onMetadata((Metadata) this.target);
            case 19 -> ((Listener) l).onFrame((Frame) this.target);
            case 20 -> ((Listener) l).onChunk((Chunk) this.target);
            default -> ((Listener) l).getClass();
        }
    }

    
    public long convertTime(long timeUs) {
        TimeMapping mapping = (TimeMapping) this.target;
        // Turns microseconds into a sample index clamped to [0, totalSamples - 1]. For example,
        // 1,500,000 µs at 48,000 Hz gives 72,000; with 50,000 samples in total that becomes
        // 49,999.
        return Util.constrain(timeUs * mapping.sampleRate / 1000000L, 0L, mapping.totalSamples - 1L);
    }

    
    public int getScore(Object candidate) {
        CodecInfo codec = (CodecInfo) candidate;
        Format format = (Format) this.target;
        String codecMimeType = codec.mimeType;
        // A codec scores 1 only when its MIME type equals the format's own type or the alternative
        // Codecs gives, and it also supports the format; otherwise it scores 0.
        boolean mimeMatches = codecMimeType.equals(format.sampleMimeType)
                || codecMimeType.equals(Codecs.alternativeMimeType(format));
        if (mimeMatches && codec.isFormatSupported(format, false)) {
            return 1;
        }
        return 0;
    }

    
    public TrackList createTracks(int rendererIndex, TrackGroupArray group, int[] support) {
        ListBuilder builder = Lists.newBuilder();
        // Creates one entry per track, all sharing target as the selection; support needs at least
        // group.length entries.
        for (int index = 0; index < group.length; index++) {
            builder.add(new TrackEntry(rendererIndex, group, index, (Selection) this.target, support[index]));
        }
        return builder.build();
    }

    
    public void consume(long presentationTimeUs, Bytes buffer) {
        // target must be a ProcessorChain whose content holds the Track array.
        Samples.consume(presentationTimeUs, buffer, (Track[]) ((ProcessorChain) this.target).content);
    }

    @Override
    public void onResult(Object result, ErrorDetail error) {
        PlaylistSource source = (PlaylistSource) result;
        AddSourceActivity a = (AddSourceActivity) this.target;
        // The loading state is cleared before either branch, so it ends on both success and
        // failure.
        a.setLoading(false);
        if (error != null) {
            // Shows the code and the message joined by ". " and leaves the activity open.
            a.showError(error.code + ". " + error.message);
        } else {
            // -1 is Activity.RESULT_OK; the activity then opens MainActivity and closes itself.
            a.setResult(-1);
            Intent intent = new Intent(a, MainActivity.class);
            intent.addFlags(603979776);   // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
            a.startActivity(intent);
            a.finish();
        }
    }

    @Override
    public void onImageLoaded(boolean ok) {
        // Visibility 4 is View.INVISIBLE, so once an image loads the text label is hidden but
        // keeps its space. On failure the label stays visible.
        switch (this.kind) {
            case 4 -> {          // MediaItemHolder
                if (ok) ((MediaItemHolder) this.target).name.setVisibility(View.INVISIBLE);
            }
            case 3 -> {          // PosterViewHolder
                if (ok) ((PosterViewHolder) this.target).subtitle.setVisibility(View.INVISIBLE);
            }
            default -> {
                if (ok) ((TextView) this.target).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * In the library (kind 6 on a LibraryFragment), a long click in Favoritos takes the card out of
     * the favourites and reloads the list, and one in Historial asks before clearing the history.
     * Other long clicks are answered with false.
     */
    @Override
    public boolean onItemLongClick(RowItem item) {
        if (this.kind != 6 || !(this.target instanceof LibraryFragment)) return false;
        LibraryFragment f = (LibraryFragment) this.target;
        if (f.kind == 0) {
            RumbaApp.instance.fileStore.toggleFavorite(item.savedItem);
            f.loadItems();
            return true;
        }
        if (f.kind != 2) return false;
        new AlertDialog.Builder(f.requireContext())
                .setMessage("¿Borrar el historial?")
                .setPositiveButton("Sí", new DialogChoiceListener(1, new app.settings.HistoryClearTarget(f)))
                .setNegativeButton("Cancelar", null)
                .show();
        return true;
    }

    @Override
    public void onItemClick(RowItem item, View view) {
        // Opens the chosen card from the activity of the fragment that holds the list.
        PlaybackStats.openRow(((Fragment) this.target).requireActivity(), item);
    }

    public boolean insertContent(PlaybackSettings request, int flags, Bundle opts) {
        int sdk = Build.VERSION.SDK_INT;
        // Flag 1 asks for a read permission grant on the content URI.
        if (sdk >= 25 && (flags & 1) != 0) {
            // If the permission request throws, the failure is logged and the content is refused
            // with false.
            try {
                ((ContentInfo) request.payload).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable info = (Parcelable) ((ContentInfo) request.payload).getInfo();
            // The caller's bundle is copied rather than changed, and the wrapped platform info is
            // added under the AndroidX key.
            Bundle copy = opts == null ? new Bundle() : new Bundle(opts);
            copy.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
            opts = copy;
        }
        ContentInfo content = (ContentInfo) request.payload;
        ClipData clip = new ClipData(content.description(), new ClipData.Item(content.contentUri()));
        SettingsBuilder builder;
        // From SDK 31 the platform-backed builder is used, otherwise the legacy one; both record
        // source 2 and receive the link URI and extras.
        if (sdk >= 31) {
            builder = new PlaybackSettings(clip, 2);
        } else {
            LegacySettingsBuilder legacy = new LegacySettingsBuilder();
            builder = legacy;
            legacy.clip = clip;
            legacy.source = 2;
        }
        builder.setLinkUri(content.linkUri());
        builder.setExtras(opts);
        Request payload = builder.build();
        // Returns true only when ContentInserter.insert returns null for the host target.
        return ContentInserter.insert((Host) this.target, payload) == null;
    }

    /**
     * Kind 7 serves the home rows: a focused card becomes the hero shown above them.
     */
    @Override public void onItemFocus(RowItem item) {
        if (this.kind == 7) ((HomeFragment) this.target).showDetail(item);
    }

    /**
     * Only chunk is kept, with kind 20, so invoke delivers it to onChunk.
     */
    public CallbackAdapter(Holder eventTime, DataSpec loadInfo, Chunk chunk, IOException error, boolean canceled) {
        this.kind = 20;
        this.target = chunk;
    }

    public CallbackAdapter(Holder eventTime, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 21, which invoke handles in its default branch; value is not stored.
     */
    public CallbackAdapter(Holder eventTime, Object target, long value) {
        this.kind = 21;
        this.target = target;
    }
}
