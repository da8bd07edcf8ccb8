/*
 * Runs full-screen TV playback of one catalog item at a time (a live channel, a movie or an
 * episode) on an ExoPlayer built from the saved buffer profile. onCreate binds the views and loads
 * the item named by the launching Intent, finishing if it cannot be found. onStart builds the
 * player, starts play and registers a network callback; onStop saves the position, unregisters the
 * callback, drops every posted handler task and releases the player. play resets per-item state,
 * installs a new media source, resumes saved progress and refreshes the titles and the live
 * overlay. dispatchKeyEvent maps remote keys to zapping, digit entry, seeking and panels, and all
 * these paths share currentItem, channelList and mainHandler.
 */
package com.symeno.player.player;

import app.playback.BufferProfile;
import app.progress.RetryState;

import app.callbacks.PlayerActionRunnable;
import app.callbacks.PlayerItemListener;
import app.callbacks.DialogChoiceListener;
import app.callbacks.PlayerClickListener;
import app.callbacks.CloseClickListener;
import app.callbacks.ViewActionListener;
import app.callbacks.MultiCallback;
import playback.MediaSources;
import app.callbacks.NetworkWatcher;
import app.http.UrlRedactor;
import app.media.util.EpisodeParser;
import app.callbacks.PlayerEventListener;
import app.callbacks.StatsUpdater;
import app.callbacks.PlayerDeferredAction;
import app.callbacks.PlaybackStatsListener;

import app.browse.MediaItemAdapter;

import controls.ControllerWatcher;


import androidx.media3.exoplayer.DefaultRenderersFactory;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import shared.CodecSelector;
import shared.Holder;


import app.image.loader.AppLog;
import app.image.loader.ImageLoader;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.ColorInfo;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.Catalog;
import com.symeno.player.core.model.ContentType;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;
import com.symeno.player.data.SettingsStore;
import com.symeno.player.data.WatchProgress;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * Reproductor para TV: canales en directo, películas y episodios.
 */
public final class PlayerActivity extends AppCompatActivity {

    /**
     * Same value that consumedKeyCode holds when no handled key is waiting for its UP; the code
     * below writes the literal 0 rather than this constant.
     */
    public static final int NO_KEY_CODE = 0;

    public PlayerActionRunnable pendingAction;
    /**
     * Non-null only while a callback registered in onStart is active; onStop unregisters it only
     * in that case.
     */
    public NetworkWatcher networkCallback;
    public boolean reconnecting;
    public int reconnectAttempts;

    public PlayerView playerView;
    public ExoPlayer player;
    /**
     * Holds the DefaultHttpDataSource.Factory built in createPlayer, so play can reapply per-item
     * headers on the same factory the media source factory uses.
     */
    public Holder httpHolder;
    public MediaItem currentItem;
    public Series currentSeries;
    /**
     * Recreated in onStart from the profile's stall limit and window; play zeroes its count and
     * lastTime for every new item.
     */
    public RetryState retryState;
    /**
     * Must be set before createPlayer and showOptions run, because both dereference it; onStart
     * assigns it first.
     */
    public BufferProfile bufferProfile;
    public SettingsStore settings;

    public View titleBar;
    public View infoOverlay;
    public View channelListPanel;
    public View nextEpisodePanel;
    public View optionsPanel;

    public TextView titleView;
    public TextView subtitleView;
    public TextView channelNumberView;
    public TextView channelNameView;
    public TextView programView;
    public TextView detailView;
    public TextView qualityView;
    public TextView digitInputView;
    public TextView messageView;
    public TextView techInfoView;
    public TextView optionsItemOneView;
    public TextView optionsItemTwoView;
    public TextView optionsItemThreeView;
    public TextView optionsItemFourView;
    public TextView optionsItemFiveView;
    public TextView optionsItemSixView;
    public TextView nextEpisodeTitleView;
    public TextView playNowButton;
    public TextView dismissButton;
    public ImageView posterView;
    public ProgressBar progressBar;

    public RecyclerView channelListView;
    public MediaItemAdapter channelAdapter;

    /**
     * True when the item being played matches alternateSourceItemId; recomputed on every play call.
     */
    public boolean alternateSourceTried;
    /**
     * Kept only while it equals the id being played; play clears it for any other item, and a
     * non-null value makes createSource receive true.
     */
    public String alternateSourceItemId;
    public boolean triedOtherDecoder;
    /**
     * Taken from the "from_start" Intent extra, false when absent; when true, play skips resuming
     * saved progress.
     */
    public boolean fromStart;
    /**
     * Elapsed-realtime timestamp taken just before prepare, so it ignores wall-clock changes.
     */
    public long playStartedAt;
    public boolean firstReadySeen;
    public int resizeModeIndex;
    public boolean techInfoVisible;
    /** Set while a reconnect or the error panel is pending, so that a new ready state clears it. */
    public boolean recoveryPending;
    /** Seconds left on the next-episode countdown. */
    public int countdownSeconds;
    /** Video frames dropped in this session. */
    public long droppedFrames;

    public ArrayList<MediaItem> channelList = new ArrayList<>();
    /**
     * Every delayed UI task is posted here on the main looper; onStop removes all of them at once
     * with removeCallbacksAndMessages(null).
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Channel digits typed on the remote, at most four at a time.
     */
    public final StringBuilder digitBuffer = new StringBuilder();
    /**
     * Posted five seconds after each showChannelInfo call, and removed before reposting, so only
     * the latest call's timer counts.
     */
    public final PlayerActionRunnable hideInfoTask = new PlayerActionRunnable(this, 11);
    /** The pending sleep timer chosen in the options, or null when none is set. */
    public PlayerActionRunnable sleepTimerTask;
    /**
     * Key code of the last DOWN event handled here; its matching UP is swallowed and this is reset
     * to 0.
     */
    public int consumedKeyCode = 0;
    /**
     * Rescheduled 1.5 s after each digit, so it fires only once the viewer pauses typing.
     */
    public final PlayerActionRunnable commitDigitsTask = new PlayerActionRunnable(this, 12);
    public int keyRepeatCount = 0;
    /**
     * Posted once each time the technical info is switched on.
     */
    public final StatsUpdater techInfoUpdater = new StatsUpdater(this, 0);
    /**
     * First posted ten seconds after onResume and removed in onPause.
     */
    public final StatsUpdater savePositionTask = new StatsUpdater(this, 1);

    /**
     * Builds a short audio label from whichever fields are known: MIME type without the "audio/"
     * prefix, channel count, sample rate in whole kHz (integer division, so 44100 gives 44kHz) and
     * language. For audio/mp4a-latm, 2 channels, 48000 Hz and "es" the result is "mp4a-latm 2ch
     * 48kHz es". trim drops the leading space when the MIME type is missing.
     */
    public static String describeAudio(Format format) {
        StringBuilder builder = new StringBuilder();
        String mimeType = format.sampleMimeType;
        if (mimeType != null) {
            builder.append(mimeType.replace("audio/", ""));
        }
        int channelCount = format.channelCount;
        if (channelCount > 0) {
            builder.append(' ');
            builder.append(channelCount);
            builder.append("ch");
        }
        int sampleRate = format.sampleRate;
        if (sampleRate > 0) {
            builder.append(' ');
            builder.append(sampleRate / 1000);
            builder.append("kHz");
        }
        String language = format.language;
        if (language != null) {
            builder.append(' ');
            builder.append(language);
        }
        return builder.toString().trim();
    }

    /**
     * Builds a video label: size only when width is positive, frame rate rounded to whole fps,
     * MIME type without "video/", bitrate in Mbps with one decimal, and HDR10 or HLG from the
     * color transfer. For 1920x1080, 25 fps, video/avc and 4500000 bps it gives "1920×1080 25fps
     * avc 4.5 Mbps". Locale.ROOT keeps a dot as the decimal separator whatever the device locale.
     */
    public static String describeVideo(Format format) {
        StringBuilder builder = new StringBuilder();
        int width = format.width;
        if (width > 0) {
            builder.append(width);
            builder.append('\u00d7');
            builder.append(format.height);
        }
        float frameRate = format.frameRate;
        if (frameRate > 0.0F) {
            builder.append(String.format(Locale.ROOT, " %.0ffps", Float.valueOf(frameRate)));
        }
        String mimeType = format.sampleMimeType;
        if (mimeType != null) {
            builder.append(' ');
            builder.append(mimeType.replace("video/", ""));
        }
        int bitrate = format.bitrate;
        if (bitrate > 0) {
            builder.append(String.format(Locale.ROOT, " %.1f Mbps", Double.valueOf(bitrate / 1E06)));
        }
        ColorInfo colorInfo = format.colorInfo;
        if (colorInfo != null && colorInfo.colorTransfer == C.COLOR_TRANSFER_ST2084) {
            builder.append(" HDR10");
        }
        if (colorInfo != null && colorInfo.colorTransfer == C.COLOR_TRANSFER_HLG) {
            builder.append(" HLG");
        }
        return builder.toString().trim();
    }

    /**
     * Stops and releases the player and nulls the field, which makes play, showOptions and
     * restartPlayback return early. Calling it again has no further effect. Detaching the view
     * keeps the PlayerView from holding the released instance.
     */
    public final void releasePlayer() {
        ExoPlayer current = player;
        if (current != null) {
            current.stop();
            current.release();
            player = null;
        }
        PlayerView view = playerView;
        if (view != null) {
            view.setPlayer(null);
        }
    }

    /**
     * Resolves the "item" extra against the loaded catalog and returns false when there is no
     * catalog yet or no matching item, leaving state untouched. On success it sets currentItem and
     * fromStart and rebuilds the channel list, but does not start playback; callers decide that.
     */
    public final boolean loadFromIntent(Intent intent) {
        Catalog catalog = RumbaApp.instance.loader.getCatalog();
        if (catalog == null) {
            return false;
        }
        MediaItem item = catalog.findById(intent.getStringExtra("item"));
        if (item == null) {
            return false;
        }
        currentItem = item;
        fromStart = intent.getBooleanExtra("from_start", false);
        // Must come after currentItem is set, since buildChannelList reads its type and group.
        buildChannelList(catalog);
        return true;
    }

    /** Guarda la posición para reanudar (no aplica a directos ni a duraciones desconocidas). */
    public final void savePosition() {
        ExoPlayer current = player;
        if (current != null) {
            MediaItem item = currentItem;
            if (item != null && item.type != ContentType.LIVE) {
                long duration = current.getDuration();
                // Duration is C.TIME_UNSET while the source is still preparing, so positions are
                // stored only once a positive duration is known.
                if (duration != C.TIME_UNSET && duration > 0L) {
                    RumbaApp.instance.fileStore.saveProgress(currentItem, player.getCurrentPosition(), duration);
                }
            }
        }
    }

    /**
     * Fills the live overlay from currentItem. The number is blank when it is 0 or less, and the
     * quality badge is hidden when there is no quality label. Program and detail text are cleared
     * and the progress bar hidden, leaving them to the now-playing request, which is handed the
     * item's id along with its callback.
     */
    public final void showChannelInfo() {
        TextView numberView = channelNumberView;
        int number = currentItem.number;
        numberView.setText(number > 0 ? String.valueOf(number) : "");
        channelNameView.setText(currentItem.name);
        programView.setText("");
        detailView.setText("");
        progressBar.setVisibility(View.GONE);
        TextView quality = this.qualityView;
        String qualityLabel = currentItem.quality;
        quality.setText(qualityLabel != null ? qualityLabel : "");
        this.qualityView.setVisibility(currentItem.quality != null ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance(this).load(currentItem.logo, posterView, 220, 132, null);
        infoOverlay.setVisibility(View.VISIBLE);
        MediaItem item = currentItem;
        String id = item.id;
        RumbaApp.instance.loader.getEpg(item, new MultiCallback(this, 0, id));
        Handler handler = mainHandler;
        PlayerActionRunnable hideTask = hideInfoTask;
        // Remove-then-post restarts the five-second hide timer, so repeated calls keep the overlay
        // up five seconds after the last one.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 5000L);
    }

    /**
     * Does nothing without a player. Titles and actions are appended in pairs, so a dialog index
     * selects the action at the same index in the list. Speed appears only for non-live items and
     * the channel list only for live ones, so both cases show eight entries. The tech-info title
     * reflects the current toggle state.
     */
    public final void showOptions() {
        if (player == null) {
            return;
        }
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Runnable> actions = new ArrayList<>();
        titles.add("Audio");
        actions.add(new PlayerActionRunnable(this, 13));
        titles.add("Subt\u00edtulos");
        actions.add(new PlayerActionRunnable(this, 0));
        titles.add("Calidad de v\u00eddeo");
        actions.add(new PlayerActionRunnable(this, 1));
        titles.add("Formato de pantalla");
        actions.add(new PlayerActionRunnable(this, 2));
        ContentType type = currentItem.type;
        ContentType live = ContentType.LIVE;
        if (type != live) {
            titles.add("Velocidad de reproducci\u00f3n");
            actions.add(new PlayerActionRunnable(this, 3));
        }
        titles.add("Temporizador de apagado");
        actions.add(new PlayerActionRunnable(this, 4));
        titles.add(techInfoVisible ? "Ocultar informaci\u00f3n t\u00e9cnica" : "Informaci\u00f3n t\u00e9cnica");
        actions.add(new PlayerActionRunnable(this, 5));
        if (currentItem.type == live) {
            titles.add("Lista de canales");
            actions.add(new PlayerActionRunnable(this, 6));
        }
        titles.add("Perfil de reproducci\u00f3n: ".concat(bufferProfile.label));
        actions.add(new PlayerActionRunnable(this, 7));
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Opciones");
        CharSequence[] items = titles.toArray(new String[0]);
        builder.setItems(items, new DialogChoiceListener(0, actions));
        builder.show();
    }

    public final void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the layout manager and adapter only on first use. It then replaces the adapter's
     * items with channelList, marks the current id as selected and shows the panel.
     */
    public final void showChannelList() {
        if (this.channelAdapter == null) {
            channelListView.setLayoutManager(new LinearLayoutManager(this));
            MediaItemAdapter adapter = this.channelAdapter = new MediaItemAdapter(new PlayerItemListener(this));
            channelListView.setAdapter(adapter);
        }
        ((TextView) findViewById(R.id.channel_list_group)).setText(currentItem.group);
        MediaItemAdapter adapter = this.channelAdapter;
        ArrayList<MediaItem> list = channelList;
        ArrayList items = adapter.items;
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        MediaItemAdapter selectedAdapter = this.channelAdapter;
        selectedAdapter.selectedId = currentItem.id;
        selectedAdapter.notifyDataSetChanged();
        channelListPanel.setVisibility(View.VISIBLE);
        playerView.hideController();
        // indexInChannelList returns -1 for an item absent from the list, clamped here to the
        // first row. A PlayerDeferredAction with the same position is also posted 120 ms later.
        int position = Math.max(0, indexInChannelList(currentItem));
        channelListView.scrollToPosition(position);
        PlayerDeferredAction scrollTask = new PlayerDeferredAction(position, 0, this);
        mainHandler.postDelayed(scrollTask, 120L);
    }

    /**
     * Does nothing when no player exists, for example after onStop; onStart later plays
     * currentItem itself.
     */
    public final void play(MediaItem item, boolean fromStart) {
        if (player == null) {
            return;
        }
        currentItem = item;
        optionsPanel.setVisibility(View.GONE);
        nextEpisodePanel.setVisibility(View.GONE);
        String pendingId = this.alternateSourceItemId;
        boolean sameItem;
        // A null alternateSourceItemId, or one for another item, counts as a different item and clears the
        // pending id.
        if (pendingId != null && pendingId.equals(item.id)) {
            sameItem = true;
        } else {
            sameItem = false;
        }
        alternateSourceTried = sameItem;
        if (!sameItem) {
            this.alternateSourceItemId = null;
        }
        firstReadySeen = false;
        resizeModeIndex = 0;
        RetryState tracker = retryState;
        // Stall counting starts fresh for each item, so stalls on the previous stream do not count
        // against this one.
        tracker.count = 0;
        tracker.lastTime = -1L;
        // The old item is stopped and removed before the new source is set, so only one item is
        // ever queued.
        player.stop();
        player.clearMediaItems();
        // Headers go onto the shared HTTP factory before the source is created, so this item's
        // requests carry its own headers.
        MediaSources.applyHeaders((DefaultHttpDataSource.Factory) httpHolder.value, item);
        PlayerView view = playerView;
        ContentType type = item.type;
        ContentType live = ContentType.LIVE;
        // Live streams keep the controller from popping up on its own and hide it if it is
        // showing.
        view.setControllerAutoShow(type != live);
        if (item.type == live) {
            playerView.hideController();
        }
        player.setMediaSource(MediaSources.createSource(item, this.alternateSourceItemId != null));
        // Resumes only non-live items that are neither forced from the start nor marked watched,
        // and only past 30 s: a saved 20000 ms starts at 0, while 95000 ms seeks to 1:35 before
        // prepare.
        if (item.type != live && !fromStart) {
            WatchProgress progress = RumbaApp.instance.fileStore.getProgress(item.id);
            if (progress != null && !progress.watched) {
                long position = progress.position;
                if (position > 30000L) {
                    player.seekTo(position);
                }
            }
        }
        // Speed returns to normal for each new item, whatever was chosen on the previous one.
        player.setPlaybackParameters(PlaybackParameters.DEFAULT);
        playStartedAt = SystemClock.elapsedRealtime();
        player.prepare();
        player.play();
        RumbaApp.instance.fileStore.addToHistory(item);
        TextView title = titleView;
        MediaItem playing = currentItem;
        // Numbered live channels show as "7  Name" with two spaces; anything else shows just the
        // name.
        title.setText(playing.type == live && playing.number > 0 ? currentItem.number + "  " + currentItem.name : playing.name);
        MediaItem shown = currentItem;
        // Episodes with a known series read "Series · Temporada 2 · Episodio 5"; everything else
        // shows the item's group.
        String subtitle = shown.type == ContentType.EPISODE && currentSeries != null
                ? currentSeries.name + " \u00b7 Temporada " + currentItem.season + " \u00b7 Episodio " + currentItem.episode : shown.group;
        subtitleView.setText(subtitle);
        // For live items this stores the channel id, opens the info overlay and moves the list
        // selection to the new channel when the list already exists.
        if (item.type == live) {
            settings.setLastChannel(item.id);
            showChannelInfo();
            MediaItemAdapter adapter = this.channelAdapter;
            if (adapter != null) {
                adapter.selectedId = item.id;
                adapter.notifyDataSetChanged();
            }
        }
        // AppLog receives the raw message, while the Logcat line passes through UrlRedactor first.
        String message = "reproducir " + item.type + " \u00ab" + item.name + "\u00bb";
        AppLog.append("I", message);
        Log.i("RumbaPlayer", UrlRedactor.redact(message));
    }

    /**
     * Switching on shows the view and posts the periodic updater; switching off only hides the
     * view.
     */
    public final void toggleTechInfo() {
        boolean wasVisible = this.techInfoVisible;
        this.techInfoVisible = !wasVisible;
        techInfoView.setVisibility(!wasVisible ? View.VISIBLE : View.GONE);
        if (this.techInfoVisible) {
            mainHandler.post(techInfoUpdater);
        }
    }

    /**
     * Expects a non-null player. If no current track group has the requested type, it shows a
     * short message and posts a follow-up action 2.5 s later instead of opening a dialog.
     * Otherwise the dialog offers a "disable" choice only for text tracks and adaptive selection
     * only for video tracks.
     */
    public final void showTrackSelection(String title, int trackType) {
        boolean found = false;
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (group.getType() == trackType) {
                found = true;
            }
        }
        if (!found) {
            showMessage(title.concat(": no hay opciones en este contenido"));
            mainHandler.postDelayed(new PlayerActionRunnable(this, 8), 2500L);
            return;
        }
        TrackSelectionDialogBuilder builder = new TrackSelectionDialogBuilder(this, title, player, trackType);
        builder.setShowDisableOption(trackType == C.TRACK_TYPE_TEXT);
        builder.setAllowAdaptiveSelections(trackType == C.TRACK_TYPE_VIDEO);
        builder.build().show();
    }

    /** Canal anterior (-1) o siguiente (+1) dentro del grupo, de forma circular. */
    public final void switchChannel(int delta) {
        // Lists of zero or one entries give nothing to switch to.
        if (channelList.size() < 2) {
            return;
        }
        int index = indexInChannelList(currentItem);
        // An item missing from the list is treated as index 0. Adding the size before the modulo
        // keeps the result non-negative: with 5 channels, index 0 and delta -1 give (5 - 1) % 5 =
        // 4, the last channel, and index 4 with +1 gives 10 % 5 = 0.
        int target = (index < 0 ? 0 : index) + delta;
        int wrapped = (channelList.size() + target) % channelList.size();
        play(channelList.get(wrapped), true);
    }

    /**
     * Handles DOWN events. Any key that reaches the end is recorded in consumedKeyCode so its UP
     * is also dropped, and every fall-through path resets consumedKeyCode to 0 so the framework
     * gets that key's UP.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // El UP de una tecla ya atendida en su DOWN se descarta.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == consumedKeyCode) {
            consumedKeyCode = 0;
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        // With any of the three panels open, live zapping keys are skipped and the keys go to the
        // focused panel instead.
        boolean panelOpen = channelListPanel.getVisibility() == View.VISIBLE
                || optionsPanel.getVisibility() == View.VISIBLE
                || nextEpisodePanel.getVisibility() == View.VISIBLE;
        handled: {
            // MENU opens the options even while a panel is open; INFO is handled in the final else
            // and toggles the technical info.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                showOptions();
            } else if (keyCode != KeyEvent.KEYCODE_INFO) {
                MediaItem item = currentItem;
                if (item != null && item.type == ContentType.LIVE && !panelOpen) {
                    // Channel Up moves to the previous list position and Channel Down to the next.
                    if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_PAGE_UP) {
                        switchChannel(-1);
                        break handled;
                    }
                    if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                        switchChannel(1);
                        break handled;
                    }
                    if (keyCode == KeyEvent.KEYCODE_LAST_CHANNEL) {
                        playPreviousChannel();
                        break handled;
                    }
                    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // Un 0 inicial vuelve al canal anterior; si no, se acumulan hasta 4 cifras.
                        int digit = keyCode - KeyEvent.KEYCODE_0;
                        StringBuilder digits = this.digitBuffer;
                        // A 0 typed as the first digit returns to the previous channel instead of
                        // starting a number.
                        if (digits.length() == 0 && digit == 0) {
                            playPreviousChannel();
                            break handled;
                        }
                        // A fifth digit starts a new number: after "1234", pressing 5 leaves "5".
                        if (digits.length() >= 4) {
                            digits.setLength(0);
                        }
                        StringBuilder typed = digits.append(digit);
                        digitInputView.setText(typed);
                        digitInputView.setVisibility(View.VISIBLE);
                        Handler handler = mainHandler;
                        PlayerActionRunnable commitTask = commitDigitsTask;
                        handler.removeCallbacks(commitTask);
                        handler.postDelayed(commitTask, 1500L);
                        break handled;
                    }
                    // Arrows and Enter zap or open panels only while the controller is not fully
                    // shown; otherwise the controller keeps them for its own buttons.
                    if (!playerView.isControllerFullyVisible()) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            switchChannel(-1);
                            break handled;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            switchChannel(1);
                            break handled;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            showChannelList();
                            break handled;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            showChannelInfo();
                            break handled;
                        }
                    }
                }
                if (panelOpen) {
                    consumedKeyCode = 0;
                    return super.dispatchKeyEvent(event);
                }
                if (playerView.isControllerFullyVisible()) {
                    consumedKeyCode = 0;
                    return super.dispatchKeyEvent(event);
                }
                MediaItem playing = currentItem;
                if (playing == null || playing.type == ContentType.LIVE) {
                    consumedKeyCode = 0;
                    return super.dispatchKeyEvent(event);
                }
                // For movies and episodes, left and right seek 10 s back and 30 s forward, the
                // increments set in createPlayer, and reveal the controller.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    player.seekBack();
                    playerView.showController();
                } else {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                        consumedKeyCode = 0;
                        return super.dispatchKeyEvent(event);
                    }
                    player.seekForward();
                    playerView.showController();
                }
            } else {
                toggleTechInfo();
            }
        }
        consumedKeyCode = event.getKeyCode();
        return true;
    }

    /**
     * Back closes the first thing open, in this order: the channel list, the technical info, then
     * the controller (unless the options panel is visible). Only after that does the default
     * behaviour run.
     */
    @Override
    public final void onBackPressed() {
        if (channelListPanel.getVisibility() == View.VISIBLE) {
            channelListPanel.setVisibility(View.GONE);
            return;
        }
        if (techInfoVisible) {
            toggleTechInfo();
            return;
        }
        if (playerView.isControllerFullyVisible() && optionsPanel.getVisibility() != View.VISIBLE) {
            playerView.hideController();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Settings are read before loadFromIntent because buildChannelList needs the hidden
        // groups. The player itself is built later in onStart. On failure the activity finishes,
        // and onStart does nothing while currentItem is null.
        super.onCreate(bundle);
        setContentView(R.layout.activity_player);
        settings = RumbaApp.instance.settings;
        playerView = findViewById(R.id.player_view);
        titleBar = findViewById(R.id.title_bar);
        titleView = findViewById(R.id.title_text);
        subtitleView = findViewById(R.id.title_subtitle);
        infoOverlay = findViewById(R.id.info_overlay);
        channelNumberView = findViewById(R.id.info_channel_number);
        channelNameView = findViewById(R.id.info_channel_name);
        programView = findViewById(R.id.info_program);
        detailView = findViewById(R.id.info_detail);
        qualityView = findViewById(R.id.info_quality);
        posterView = findViewById(R.id.info_poster);
        progressBar = findViewById(R.id.info_progress);
        channelListPanel = findViewById(R.id.channel_list_panel);
        channelListView = findViewById(R.id.channel_list);
        digitInputView = findViewById(R.id.digit_input);
        messageView = findViewById(R.id.player_message);
        techInfoView = findViewById(R.id.tech_info);
        nextEpisodePanel = findViewById(R.id.next_panel);
        nextEpisodeTitleView = findViewById(R.id.next_title);
        playNowButton = findViewById(R.id.next_play_now);
        dismissButton = findViewById(R.id.next_dismiss);
        optionsPanel = findViewById(R.id.options_panel);
        optionsItemOneView = findViewById(R.id.options_item_one);
        optionsItemTwoView = findViewById(R.id.options_item_two);
        optionsItemThreeView = findViewById(R.id.options_item_three);
        optionsItemFourView = findViewById(R.id.options_item_four);
        optionsItemFiveView = findViewById(R.id.options_item_five);
        optionsItemSixView = findViewById(R.id.options_item_six);
        // The controller hides itself after four seconds without input.
        playerView.setControllerShowTimeoutMs(4000);
        playerView.setControllerVisibilityListener(new ControllerWatcher(1, this));
        findViewById(R.id.player_options_button).setOnClickListener(new PlayerClickListener(this, 2));
        optionsItemFourView.setOnClickListener(new PlayerClickListener(this, 3));
        optionsItemSixView.setOnClickListener(new PlayerClickListener(this, 4));
        if (!loadFromIntent(getIntent())) {
            finish();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Saves the outgoing item's position before loadFromIntent replaces currentItem. If the
        // new Intent cannot be resolved, the current item keeps playing.
        savePosition();
        if (loadFromIntent(intent)) {
            play(currentItem, fromStart);
        }
    }

    @Override
    public final void onPause() {
        // Stops the periodic save and writes the position once, so the latest value is stored on
        // leaving.
        super.onPause();
        mainHandler.removeCallbacks(savePositionTask);
        savePosition();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mainHandler.postDelayed(savePositionTask, 10000L);
    }

    @Override
    public final void onStart() {
        // The profile is read again on every start, so a profile changed in settings applies to
        // the rebuilt player. bufferProfile and retryState are set before createPlayer and
        // play, which use them.
        super.onStart();
        if (currentItem != null) {
            BufferProfile profile = settings.getProfile();
            bufferProfile = profile;
            retryState = new RetryState(profile.stallLimit, profile.stallWindowMs);
            createPlayer(settings.isSoftwareDecoder());
            play(currentItem, fromStart);
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkWatcher watcher = networkCallback = new NetworkWatcher(this);
                try {
                    // From API 24 the default network is followed; older devices register for any
                    // network. If registration throws, networkCallback is nulled so onStop skips
                    // unregistering.
                    if (Build.VERSION.SDK_INT >= 24) {
                        connectivityManager.registerDefaultNetworkCallback(watcher);
                        return;
                    }
                    connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
                    return;
                } catch (Exception e) {
                    networkCallback = null;
                    return;
                }
            }
        }
    }

    @Override
    public final void onStop() {
        // The position is saved while the player still exists. Clearing the handler drops the
        // hide, digit, tech-info and save tasks before the player they touch is released.
        super.onStop();
        savePosition();
        if (networkCallback != null) {
            try {
                ((ConnectivityManager) getSystemService("connectivity")).unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {}
            networkCallback = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        releasePlayer();
    }

    /** Canales del mismo grupo (sin grupos ocultos) o, en episodios, la serie a la que pertenecen. */
    public final void buildChannelList(Catalog catalog) {
        channelList = new ArrayList<>();
        currentSeries = null;
        MediaItem item = currentItem;
        ContentType type = item.type;
        if (type == ContentType.LIVE) {
            HashSet hiddenGroups = settings.getHiddenGroups();
            for (MediaItem channel : catalog.live) {
                if (currentItem.group.equals(channel.group) && !hiddenGroups.contains(channel.group)) {
                    channelList.add(channel);
                }
            }
            if (channelList.isEmpty()) {
                channelList.add(currentItem);
                return;
            }
        } else if (type == ContentType.EPISODE) {
            String seriesKey = item.seriesKey;
            if (seriesKey != null) {
                currentSeries = catalog.series.get(seriesKey);
            }
        }
    }

    public final void hideMessage() {
        messageView.setVisibility(View.GONE);
    }

    /**
     * Linear search by id; -1 when absent, which callers clamp or treat as position 0.
     */
    public final int indexInChannelList(MediaItem item) {
        for (int index = 0; index < channelList.size(); index++) {
            if (channelList.get(index).id.equals(item.id)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Releases any existing player first, so calling it again replaces the player instead of
     * leaking one.
     */
    public final void createPlayer(boolean useCodecSelector) {
        releasePlayer();
        BufferProfile profile = bufferProfile;
        MediaItem item = currentItem;
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        boolean lowRamDevice = activityManager.isLowRamDevice();
        int largeMemoryClass = activityManager.getLargeMemoryClass();
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(profile.minBufferMs, profile.maxBufferMs,
                        profile.bufferForPlaybackMs, profile.bufferForPlaybackAfterRebufferMs);
        // Tamaño del búfer según la memoria del dispositivo y el perfil elegido.
        int targetBufferBytes;
        // Base byte target: 24 MiB (25165824) on low-RAM devices or a large-memory class of 128 MB
        // or less, 48 MiB up to 256 MB, and 96 MiB above that.
        if (!lowRamDevice && largeMemoryClass > 128) {
            if (largeMemoryClass <= 256) {
                targetBufferBytes = 50331648;
            } else {
                targetBufferBytes = 100663296;
            }
        } else {
            targetBufferBytes = 25165824;
        }
        BufferProfile stable = BufferProfile.STABLE;
        // STABLE raises the target by half and FAST cuts it to two thirds. A 256 MB device on
        // STABLE gets 50331648 + 25165824 = 75497472 bytes, and a low-RAM device on FAST gets
        // 25165824 * 2 / 3 = 16777216.
        if (profile == stable) {
            targetBufferBytes += targetBufferBytes / 2;
        } else if (profile == BufferProfile.FAST) {
            targetBufferBytes = targetBufferBytes * 2 / 3;
        }
        int backBufferMs;
        // Ten seconds already played are kept for rewinding only on STABLE and only outside
        // low-RAM devices.
        if (profile == stable && !lowRamDevice) {
            backBufferMs = 10000;
        } else {
            backBufferMs = 0;
        }
        DefaultLoadControl loadControl = loadControlBuilder
                .setTargetBufferBytes(targetBufferBytes)
                .setBackBuffer(backBufferMs, false)
                .build();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        renderersFactory.setEnableDecoderFallback(true);
        // The custom codec selector is used only when the setting is enabled; decoder fallback is
        // always on.
        if (useCodecSelector) {
            renderersFactory.setMediaCodecSelector(new CodecSelector(3));
        }
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.buildUponParameters();
        parametersBuilder.setViewportSizeToPhysicalDisplaySize(this, true);
        // Spanish language codes are preferred for audio and subtitles when a stream offers them.
        parametersBuilder.setPreferredAudioLanguages("es", "spa", "esp");
        parametersBuilder.setPreferredTextLanguages("es", "spa");
        trackSelector.setParameters(parametersBuilder.build());
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        httpFactory.setUserAgent("RumbaPlayer/0.3.0 (Android)");
        BufferProfile fast = BufferProfile.FAST;
        // FAST gives up connecting sooner, and STABLE waits longest for reads.
        httpFactory.setConnectTimeoutMs(profile == fast ? 8000 : 12000);
        httpFactory.setReadTimeoutMs(profile == stable ? 20000 : 15000);
        httpFactory.setAllowCrossProtocolRedirects(true);
        MediaSources.applyHeaders(httpFactory, item);
        // Retries per load error: 2 for FAST, 4 for BALANCED and 6 for any other profile.
        int retryCount = profile == fast ? 2 : profile == BufferProfile.BALANCED ? 4 : 6;
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(httpFactory, extractorsFactory);
        mediaSourceFactory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(retryCount));
        MediaSources.sourceFactory = mediaSourceFactory;
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, renderersFactory)
                .setLoadControl(loadControl)
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(mediaSourceFactory);
        // Un único medidor de ancho de banda compartido por todas las sesiones.
        DefaultBandwidthMeter bandwidthMeter;
        // The meter is created once under the class lock and reused by every later player, so its
        // bandwidth estimate carries over between sessions.
        synchronized (MediaSources.class) {
            if (MediaSources.bandwidthMeter == null) {
                MediaSources.bandwidthMeter = new DefaultBandwidthMeter.Builder(getApplicationContext()).build();
            }
            bandwidthMeter = MediaSources.bandwidthMeter;
        }
        ExoPlayer exoPlayer = playerBuilder
                .setBandwidthMeter(bandwidthMeter)
                .setHandleAudioBecomingNoisy(true)
                .setWakeMode(C.WAKE_MODE_NETWORK)
                .setAudioAttributes(new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), true)
                .setSeekBackIncrementMs(10000L)
                .setSeekForwardIncrementMs(30000L)
                .build();
        // The factory is kept so play can rewrite headers on it for each later item without
        // rebuilding the player.
        Holder holder = new Holder(5, false);
        holder.value = httpFactory;
        httpHolder = holder;
        player = exoPlayer;
        playerView.setPlayer(exoPlayer);
        playerView.setKeepScreenOn(true);
        SubtitleView subtitles = playerView.getSubtitleView();
        if (subtitles != null) {
            // The setting is a percentage of the default fraction of the view height: 100 gives
            // 0.0533, and 150 gives about 0.08.
            subtitles.setFractionalTextSize(settings.getSubScale() * 0.0533F / 100.0F);
        }
        player.addListener(new PlayerEventListener(this));
        player.addAnalyticsListener(new PlaybackStatsListener(this));
    }

    /**
     * The label reads "Siguiente: T1 E3 · title", with the title passed through
     * EpisodeParser.episodeTitle. Both buttons get fresh listeners on every call, and atEnd is
     * passed to the dismiss action. Focus goes to "play now" so the remote lands on it.
     */
    public final void showNextEpisode(MediaItem item, boolean atEnd) {
        nextEpisodeTitleView.setText("Siguiente: T" + item.season + " E" + item.episode + " \u00b7 " + EpisodeParser.episodeTitle(item.name, item.episode));
        playNowButton.setText("Reproducir ahora");
        playNowButton.setOnClickListener(new ViewActionListener(this, 0, item));
        dismissButton.setOnClickListener(new CloseClickListener(this, atEnd));
        nextEpisodePanel.setVisibility(View.VISIBLE);
        playerView.hideController();
        playNowButton.requestFocus();
    }

    /**
     * Does nothing when no previous channel is stored, the catalog is missing or the id no longer
     * resolves. When that channel belongs to another group, currentItem is switched and the list
     * rebuilt first, so later zapping stays within the new group.
     */
    public final void playPreviousChannel() {
        String channelId = settings.getPrevChannel();
        Catalog catalog = RumbaApp.instance.loader.getCatalog();
        if (channelId != null && catalog != null) {
            MediaItem item = catalog.findById(channelId);
            if (item != null) {
                if (!item.group.equals(currentItem.group)) {
                    currentItem = item;
                    buildChannelList(catalog);
                }
                play(item, true);
            }
        }
    }

    /** Vuelve a preparar la reproducción; en directo salta antes al punto en vivo. */
    public final void restartPlayback() {
        // Does nothing without a player. For live items, seekToDefaultPosition returns to the live
        // edge before preparing again.
        ExoPlayer current = player;
        if (current == null) {
            return;
        }
        if (currentItem.type == ContentType.LIVE) {
            current.seekToDefaultPosition();
        }
        player.prepare();
        player.play();
    }
}
