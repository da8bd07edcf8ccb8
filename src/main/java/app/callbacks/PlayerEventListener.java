/*
 * Reacts to player callbacks for PlayerActivity; most callbacks are empty, and three carry the
 * logic. onIsPlayingChanged tracks stretches of stable playback for the retry counter.
 * onPlayerError handles errors: it tries recoveries in order, then classifies the error into an
 * ErrorDetail, and then either schedules a backoff reconnect or shows the error panel.
 * onPlaybackStateChanged records startup statistics, counts rebuffers, and handles the end of an
 * item. All three share the activity's retryState, its recovery flags
 * and the static PlaybackStats fields.
 */
package app.callbacks;

import Q.J_2;
import Q.K_2;
import Q.Z_2;
import Q.z_2;



import app.errors.ErrorDetail;

import app.progress.RetryState;

import android.os.SystemClock;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import android.util.Log;

import app.http.UrlRedactor;
import app.image.loader.AppLog;
import app.image.loader.PlaybackStats;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.ContentType;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;
import com.symeno.player.player.PlayerActivity;

import java.util.List;

/**
 * Escucha los eventos del reproductor de {@link PlayerActivity}.
 */
public final class PlayerEventListener implements Player.Listener {
    private final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity activity) {
        this.activity = activity;
    }

    
    public final void A(z_2 player, int reason) {
    }

    
    public final void B(int value, boolean flag) {
    }

    
    public final void C(int playbackState, boolean playWhenReady) {
    }

    
    public final void E(J_2 player) {
    }

    
    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        PlayerActivity a = activity;
        // A negative stableSince means no stable stretch is running, so the first playing callback
        // starts one. Example: a stretch starts at 10 000 ms, and a playing callback at 70 000 ms
        // resets attempts to 0.
        if (isPlaying) {
            // Tras 60 s de reproducción estable se reinician los reintentos
            RetryState retry = a.retryState;
            long now = SystemClock.elapsedRealtime();
            if (retry.stableSince < 0L) retry.stableSince = now;
            if (now - retry.stableSince >= 60000L) retry.attempts = 0;
            a.hideMessage();
            // recoveryPending is set to true in onPlayerError when a reconnect or error panel is
            // pending, and it is cleared here once playback resumes.
            a.recoveryPending = false;
        }
    }

    
    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    
    @Override
    public final void onPlayerError(PlaybackException e) {
        PlayerActivity a = activity;
        int code = e.errorCode;
        // online may be null. The later checks use Boolean.FALSE.equals, so null is treated as
        // "not known to be offline".
        Boolean online = MediaSourceHelper.isOnline(a);
        AppLog.error("error de reproducci\u00f3n ".concat(e.getErrorCodeName()), e.getCause());
        if (code == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            // Vuelve a la posición por defecto del elemento actual
            ExoPlayer player = a.player;
            // getCurrentMediaItemIndex() supplies the current item index, and C.TIME_UNSET asks
            // for its default position. prepare() then readies the player again.
            player.seekTo(player.getCurrentMediaItemIndex(), C.TIME_UNSET);
            a.player.prepare();
        } else if (!a.alternateSourceTried
                && (code == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED
                        || code == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED)) {
            a.alternateSourceTried = true;
            a.alternateSourceItemId = a.currentItem.id;
            a.player.setMediaItem(MediaSourceHelper.buildMediaSource(a.currentItem, true));
            a.player.prepare();
            // Pide el foco de audio y arranca la reproducción
            ExoPlayer player = a.player;
            player.setPlayWhenReady(true);
        } else if (!a.triedOtherDecoder
                && (code == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED
                        || code == PlaybackException.ERROR_CODE_DECODING_FAILED)) {
            a.triedOtherDecoder = true;
            // The position is read before initPlayer rebuilds the player. It is restored only for
            // non-live items whose saved position is above zero.
            long pos = a.player.getCurrentPosition();
            a.createPlayer(true);
            a.play(a.currentItem, true);
            if (a.currentItem.type != ContentType.LIVE && pos > 0) a.player.seekTo(pos);
            a.showMessage("Probando decodificaci\u00f3n alternativa\u2026");
        } else {
            RetryState retry = a.retryState;
            long now = SystemClock.elapsedRealtime();
            // If the last stable stretch lasted at least 60 s, attempts is reset before the
            // stretch ends. This way, an error after long smooth playback starts backoff from the
            // first step.
            if (retry.stableSince >= 0L && now - retry.stableSince >= 60000L) retry.attempts = 0;
            retry.stableSince = -1L;

            int reason = e.errorCode;
            ErrorDetail det;
            if (reason == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
                // Busca la respuesta HTTP inválida entre las causas (hasta 8 niveles)
                HttpDataSource.InvalidResponseCodeException httpError = null;
                Throwable t = e;
                // Depth is capped at 8, so a very long or cyclic cause chain cannot loop forever.
                for (int depth = 0; t != null && depth < 8; depth++) {
                    if (t instanceof HttpDataSource.InvalidResponseCodeException) {
                        httpError = (HttpDataSource.InvalidResponseCodeException) t;
                        break;
                    }
                    t = t.getCause();
                }
                det = httpError != null
                        ? app.browse.ScreenHelpers.errorForStatus(httpError.responseCode)
                        : ErrorDetail.HTTP_ERROR;
            } else {
                // NO_INTERNET is the default. It survives for a failed connection and for unmatched
                // codes only when online is FALSE. For a failed connection, any result of errorFor
                // other than DNS_FAILURE or SSL_ERROR becomes CONNECTION_FAILED.
                det = ErrorDetail.NO_INTERNET;
                if (reason == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED) {
                    if (!Boolean.FALSE.equals(online)) {
                        det = app.browse.ScreenHelpers.errorFor(e.getCause(), online);
                        if (det != ErrorDetail.DNS_FAILURE && det != ErrorDetail.SSL_ERROR) {
                            det = ErrorDetail.CONNECTION_FAILED;
                        }
                    }
                } else if (reason == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
                        || reason == PlaybackException.ERROR_CODE_TIMEOUT) {
                    det = ErrorDetail.TIMEOUT;
                } else if (reason == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND) {
                    det = ErrorDetail.HTTP_404;
                } else if (reason == PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE) {
                    det = ErrorDetail.UNSUPPORTED_FORMAT;
                } else if (reason >= 4000 && reason < 6000) {
                    det = ErrorDetail.DECODING_ERROR;
                } else if (reason >= 3000 && reason < 4000) {
                    det = ErrorDetail.UNSUPPORTED_FORMAT;
                } else if (reason == PlaybackException.ERROR_CODE_IO_UNSPECIFIED) {
                    det = app.browse.ScreenHelpers.errorFor(e.getCause(), online);
                } else if (!Boolean.FALSE.equals(online)) {
                    det = ErrorDetail.UNKNOWN;
                }
            }
            PlaybackStats.lastError =
                    det.title + " (" + e.getErrorCodeName() + ")";

            // Solo estos tipos de error se reintentan, con espera exponencial
            long delay = -1L;
            int ordinal = det.ordinal();
            // Retry eligibility depends on the enum position of det: ordinals 0, 2, 3, 12, 24 and
            // 14 to 18. Reordering the ErrorDetail constants changes which errors are retried.
            if (ordinal == 0 || ordinal == 12 || ordinal == 24 || ordinal == 2 || ordinal == 3
                    || (ordinal >= 14 && ordinal <= 18)) {
                int attempt = retry.attempts;
                if (attempt < retry.maxAttempts) {
                    // The delay doubles per attempt, with the exponent capped at 5 and the result
                    // capped at maxDelayMs. For example, attempt 0 gives 1000 ms, attempt 3 gives
                    // 8000 ms, and attempt 7 gives 32 000 ms if maxDelayMs allows it. Once
                    // attempts reaches maxAttempts, delay stays -1 and the error panel is shown.
                    delay = Math.min(retry.maxDelayMs, (1L << Math.min(attempt, 5)) * 1000L);
                    retry.attempts++;
                }
            }
            if (delay >= 0) {
                a.recoveryPending = true;
                PlaybackStats.reconnects++;
                // attempts has already been incremented here, so the first reconnect shows
                // "intento 1".
                a.showMessage("Reconectando… " + "intento "
                        + a.retryState.attempts + " de " + a.retryState.maxAttempts
                        + " · " + det.title);
                // The return skips the error panel; PlayerActionRunnable with kind 10 runs after
                // the computed delay.
                a.mainHandler.postDelayed(new PlayerActionRunnable(a, 10), delay);
                return;
            }
            a.recoveryPending = true;
            String raw = e.getErrorCodeName();
            a.optionsItemOneView.setText(det.title);
            String hint = det.hint;
            a.optionsItemThreeView.setText(hint);
            a.optionsItemTwoView.setText("C\u00f3digo t\u00e9cnico: ".concat(raw));
            // The button is hidden at the start of each error. It is shown for category 4 errors
            // when alternate decoding has not been tried yet, or for live items when more than one
            // channel exists.
            a.optionsItemFiveView.setVisibility(android.view.View.GONE);
            if (det.category == 4 && !a.triedOtherDecoder) {
                a.optionsItemFiveView.setText("Decodificaci\u00f3n alternativa");
                a.optionsItemFiveView.setVisibility(android.view.View.VISIBLE);
                a.optionsItemFiveView.setOnClickListener(v -> {
                    a.triedOtherDecoder = true;
                    a.optionsPanel.setVisibility(android.view.View.GONE);
                    a.createPlayer(true);
                    a.play(a.currentItem, false);
                });
            } else if (a.currentItem.type == ContentType.LIVE
                    && a.channelList.size() > 1) {
                a.optionsItemFiveView.setText("Otro canal");
                a.optionsItemFiveView.setVisibility(android.view.View.VISIBLE);
                a.optionsItemFiveView.setOnClickListener(v -> {
                    a.optionsPanel.setVisibility(android.view.View.GONE);
                    a.showChannelList();
                });
            }
            // Any reconnect message is cleared, the player controls are hidden, and the options panel
            // is shown with focus on the retry button.
            a.hideMessage();
            a.playerView.hideController();
            a.optionsPanel.setVisibility(android.view.View.VISIBLE);
            a.optionsItemFourView.requestFocus();
        }
    }

    
    public final void c(int positionMs) {
    }

    
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        PlayerActivity a = activity;
        // The first ready state of an item is caught once through firstReadySeen. startupMs is
        // the time elapsed since playStartedAt.
        if (playbackState == Player.STATE_READY && !a.firstReadySeen) {
            a.firstReadySeen = true;
            PlaybackStats.startupMs = SystemClock.elapsedRealtime()
                    - a.playStartedAt;
            ExoPlayer player = a.player;
            Format v = player.getVideoFormat();
            Format au = player.getAudioFormat();
            PlaybackStats.videoInfo =
                    v == null ? null : PlayerActivity.describeVideo(v);
            PlaybackStats.audioInfo = au == null ? null : PlayerActivity.describeAudio(au);
            PlaybackStats.lastError = null;
            String log = "inicio en " + PlaybackStats.startupMs + " ms · "
                    + (v == null ? "sin vídeo" : PlayerActivity.describeVideo(v));
            AppLog.append("I", log);
            Log.i("RumbaPlayer", UrlRedactor.redact(log));
            if (a.currentItem.type == ContentType.LIVE) {
                Format lf = null;
                ExoPlayer livePlayer = a.player;
                if (livePlayer != null) {
                    lf = livePlayer.getVideoFormat();
                }
                // The label is based on the height h: 2160 gives 4K, 1080 gives FHD, 720 gives HD,
                // and 576 gives SD. " HDR" is appended when the color info's transfer equals 6.
                if (lf != null && lf.height > 0) {
                    int h = lf.height;
                    String res = h >= 2000 ? "4K" : h >= 1000
                            ? "FHD" : h >= 700 ? "HD" : "SD";
                    androidx.media3.common.ColorInfo colorObj = lf.colorInfo;
                    if (colorObj != null && colorObj.colorTransfer == C.COLOR_TRANSFER_ST2084) res += " HDR";
                    a.qualityView.setText(res);
                    a.qualityView.setVisibility(android.view.View.VISIBLE);
                }
            }
        } else if (playbackState == Player.STATE_BUFFERING && a.firstReadySeen) {
            PlaybackStats.rebuffers++;
            RetryState retry = a.retryState;
            long now = SystemClock.elapsedRealtime();
            if (retry.stableSince >= 0L && now - retry.stableSince >= 60000L) retry.attempts = 0;
            retry.stableSince = -1L;
        } else if (playbackState == Player.STATE_ENDED) {
            // A live item that ends seeks back to the live edge. Any other item is marked watched,
            // and the next episode is looked up in currentSeries.
            if (a.currentItem.type == ContentType.LIVE) a.restartPlayback();
            else {
                RumbaApp.instance.fileStore.setWatched(a.currentItem, true);
                Series series = a.currentSeries;
                MediaItem next = series == null ? null : series.nextAfter(a.currentItem);
                // With no next episode, the activity finishes. With a next episode but autoplay
                // off, the panel is shown without a countdown. With autoplay on, countdownSeconds
                // holds the countdown seconds, and ActivityActionRunnable ticks it down.
                if (next == null || !a.settings.isAutoplayNext()) {
                    if (next == null) a.finish();
                    else a.showNextEpisode(next, false);
                } else {
                    a.countdownSeconds = a.settings.getCountdown();
                    a.showNextEpisode(next, true);
                    a.mainHandler.post(new ActivityActionRunnable(a, next));
                }
            }
        }
    }

    @Override
    public final void onCues(CueGroup cues) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    
    public final void i(K_2 value) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
    }

    
    public final void l(boolean z) {
    }

    
    public final void m(Z_2 value) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onTracksChanged(Tracks trackSelections) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException e) {
    }

    
    public final void r(boolean suppressed) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters params) {
    }

    
    public final void x(boolean isPlaying) {
    }

    @Override
    public final void onCues(List<Cue> cues) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo pos, Player.PositionInfo pos2, int reason) {
    }
}
