/*
 * Periodic player tasks that repost themselves on the activity's main handler. Kind 0 refreshes
 * the technical info panel every second, and any other kind saves the playback position every ten
 * seconds. Both kinds check for a player before reading its fields, and they read the shared
 * PlaybackStats values that the listeners fill in.
 */
package app.callbacks;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.image.loader.PlaybackStats;

import com.symeno.player.player.PlayerActivity;

import java.util.Locale;

/**
 * Tareas periódicas del reproductor elegidas por {@code kind}: panel de datos técnicos
 * y guardado de la posición.
 */
public final class StatsUpdater implements Runnable {
    private final int kind;
    private final PlayerActivity activity;

    public StatsUpdater(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayerActivity a = activity;
        switch (kind) {
            case 0: {
                // When the panel is hidden or there is no player, the task stops reposting.
                // Refreshing only resumes if a new run is posted.
                if (!a.techInfoVisible || a.player == null) break;
                ExoPlayer player = a.player;
                Format v = player.getVideoFormat();
                Format au = player.getAudioFormat();
                StringBuilder line = new StringBuilder()
                        .append("Vídeo     ").append(v == null ? "—" : PlayerActivity.describeVideo(v))
                        .append("\nAudio     ").append(au == null ? "—" : PlayerActivity.describeAudio(au))
                        .append("\nBúfer     ").append(String.format(Locale.ROOT, "%.1f s", player.getTotalBufferedDuration() / 1000f))
                        .append("\nRed       ").append(PlaybackStats.bandwidth <= 0 ? "—"
                                : String.format(Locale.ROOT, "%.1f Mbps", PlaybackStats.bandwidth / 1_000_000d))
                        .append("\nInicio    ").append(PlaybackStats.startupMs >= 0 ? PlaybackStats.startupMs + " ms" : "—")
                        .append("\nPerfil    ").append(a.bufferProfile.label)
                        .append("\nPerdidos  ").append(a.droppedFrames).append(" fotogramas")
                        .append("\nCortes    ").append(PlaybackStats.rebuffers).append(" · reconexiones ").append(PlaybackStats.reconnects);
                a.techInfoView.setText(line);
                a.mainHandler.postDelayed(this, 1000);
                break;
            }
            default: {
                ExoPlayer player = a.player;
                // The position is saved only while ready, wanting to play and not suppressed. The
                // ten-second repost happens regardless, so the loop survives a null player.
                if (player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady()) {
                    if (player.getPlaybackSuppressionReason() == Player.PLAYBACK_SUPPRESSION_REASON_NONE) a.savePosition();
                }
                a.mainHandler.postDelayed(this, 10_000);
                break;
            }
        }
    }
}
