/*
 * Builds a read-only diagnostics screen. It inflates the shared grid layout, then fills its info
 * container with section headers (ScreenHelpers.sectionHeader) and label/value rows
 * (ScreenHelpers.row) covering the device, decoder support, display HDR, network, playback
 * statistics and recent log output. Values are read fresh each time the view is built, from Build,
 * system services, static fields on PlaybackStats and AppLog, and the app-wide RumbaApp.instance.
 * Exceptions from the network lookup and the crash-file read are swallowed and shown as fallback
 * text, and decoderSupport does the same for codec queries, so the screen still renders.
 */
package app.browse;

import android.app.ActivityManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks.MediaSourceHelper;
import app.image.loader.AppLog;
import app.image.loader.PlaybackStats;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.PlaylistSource;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DeviceInfoFragment extends Fragment {

    /**
     * Scans every codec in ALL_CODECS, skipping encoders, and checks each supported type against
     * the MIME case-insensitively. The result is "Hardware" (plus a size suffix when video
     * capabilities exist) if any non-software decoder matches, otherwise "Software" if only
     * software ones match, otherwise "No". Any exception from the codec list gives "Desconocido".
     * When several hardware decoders match, the last one scanned supplies the suffix. For example,
     * a c2.android decoder and a vendor decoder reporting 3840 by 2160 give "Hardware · hasta
     * 3840×2160".
     */
    public static String decoderSupport(String mime) {
        try {
            MediaCodecInfo[] codecs = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
            boolean fallbackSoftware = false;
            String hardware = null;
            for (MediaCodecInfo codec : codecs) {
                if (codec.isEncoder()) continue;
                for (String type : codec.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase(mime)) continue;
                    // Locale.ROOT keeps the prefix checks independent of the device language.
                    String name = codec.getName().toLowerCase(Locale.ROOT);
                    // Google/AOSP software decoders only count as a fallback
                    boolean software = name.startsWith("omx.google.")
                            || name.startsWith("c2.android.")
                            || name.contains(".sw.");
                    if (software) {
                        fallbackSoftware = true;
                    } else {
                        // Stays empty for audio types, which have no video capabilities, or when
                        // the query throws, leaving plain "Hardware".
                        String maximum = "";
                        try {
                            MediaCodecInfo.VideoCapabilities capabilities =
                                    codec.getCapabilitiesForType(type).getVideoCapabilities();
                            if (capabilities != null) {
                                maximum = " · hasta "
                                        + capabilities.getSupportedWidths().getUpper() + "×"
                                        + capabilities.getSupportedHeights().getUpper();
                            }
                        } catch (Exception ignored) {
                        }
                        hardware = "Hardware" + maximum;
                    }
                }
            }
            // A hardware match wins even if software decoders were also found.
            if (hardware != null) return hardware;
            return fallbackSoftware ? "Software" : "No";
        } catch (Exception e) {
            return "Desconocido";
        }
    }

    /**
     * Called with an inflater and container and returns the filled view. Rows are added in display
     * order, and decoderSupport runs synchronously here once per listed format.
     */
    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater,
                                     android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_grid, container, false);
        ((TextView) view.findViewById(R.id.title_text)).setText("Mi dispositivo");
        LinearLayout info = view.findViewById(R.id.info_container);
        // The context from requireContext() is used below for the activity and connectivity services and for
        // MediaSourceHelper.
        android.content.Context context = requireContext();

        ScreenHelpers.sectionHeader(info, "Equipo");
        ScreenHelpers.row(info, 0, "Modelo", null, Build.MANUFACTURER + " " + Build.MODEL, null);
        ScreenHelpers.row(info, 0, "Sistema", null, "Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")", null);
        ScreenHelpers.row(info, 0, "Rumba Player", null, "0.3.0 (3)", null);
        // Uses the display mode's physical size rather than the app window. The refresh rate is
        // rounded, so 59.94 shows as 60 Hz.
        android.view.Display.Mode mode = requireActivity().getWindowManager().getDefaultDisplay().getMode();
        ScreenHelpers.row(info, 0, "Resolución de pantalla", null, mode.getPhysicalWidth()
                + "×" + mode.getPhysicalHeight() + " · " + Math.round(mode.getRefreshRate()) + " Hz", null);
        ActivityManager manager = (ActivityManager)
                context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memory);
        // Byte counts are divided by 1e9, so GB are decimal: availMem of 2_500_000_000 shows as
        // 2.5. The large memory class is already in MB.
        ScreenHelpers.row(info, 0, "Memoria", "Memoria máxima para la app: "
                        + manager.getLargeMemoryClass() + " MB"
                        + (manager.isLowRamDevice() ? " · equipo de poca RAM" : ""),
                String.format(Locale.getDefault(), "%.1f GB libres de %.1f GB",
                        memory.availMem / 1_000_000_000.0, memory.totalMem / 1_000_000_000.0), null);

        ScreenHelpers.sectionHeader(info, "Compatibilidad de vídeo y audio (decodificadores del equipo)");
        ScreenHelpers.row(info, 0, "H.264 / AVC", null, decoderSupport("video/avc"), null);
        ScreenHelpers.row(info, 0, "H.265 / HEVC", null, decoderSupport("video/hevc"), null);
        ScreenHelpers.row(info, 0, "AV1", null, decoderSupport("video/av01"), null);
        ScreenHelpers.row(info, 0, "VP9", null, decoderSupport("video/x-vnd.on2.vp9"), null);
        ScreenHelpers.row(info, 0, "Dolby Vision", null, decoderSupport("video/dolby-vision"), null);
        ScreenHelpers.row(info, 0, "AAC", null, decoderSupport("audio/mp4a-latm"), null);
        ScreenHelpers.row(info, 0, "AC3 (Dolby Digital)",
                "Si no hay decodificador, el audio puede enviarse al amplificador por HDMI.",
                decoderSupport("audio/ac3"), null);
        ScreenHelpers.row(info, 0, "EAC3 (Dolby Digital Plus)", null, decoderSupport("audio/eac3"), null);
        String hdr = "No disponible en esta versión de Android";
        // getHdrCapabilities needs API 24; older systems keep the default text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            android.view.Display.HdrCapabilities capabilities =
                    requireActivity().getWindowManager().getDefaultDisplay().getHdrCapabilities();
            if (capabilities == null || capabilities.getSupportedHdrTypes().length == 0) {
                hdr = "No";
            } else {
                StringBuilder types = new StringBuilder();
                for (int type : capabilities.getSupportedHdrTypes()) {
                    if (types.length() > 0) types.append(", ");
                    // Any type other than Dolby Vision, HDR10 or HLG is labelled HDR10+.
                    types.append(type == android.view.Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION
                            ? "Dolby Vision"
                            : type == android.view.Display.HdrCapabilities.HDR_TYPE_HDR10 ? "HDR10"
                            : type == android.view.Display.HdrCapabilities.HDR_TYPE_HLG ? "HLG" : "HDR10+");
                }
                hdr = types.toString();
            }
        }
        ScreenHelpers.row(info, 0, "HDR de la pantalla", null, hdr, null);

        ScreenHelpers.sectionHeader(info, "Conexión y reproducción");
        // Three-state result: null is shown as unknown, separately from true and false.
        Boolean connection = MediaSourceHelper.isOnline(context);
        ScreenHelpers.row(info, 0, "Estado de conexión", null, connection == null ? "Desconocido"
                : connection ? "Conectado" : "Sin conexión", null);
        String networkType = "Desconocida";
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            // No active network gives "Sin conexión". Null capabilities or an exception leave
            // "Desconocida".
            Network network = connectivity.getActiveNetwork();
            if (network == null) networkType = "Sin conexión";
            else {
                NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // Ethernet is tested before Wi-Fi and cellular, so a network reporting several
                    // transports is labelled by the first match in that order.
                    networkType = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            ? "Cable (Ethernet)"
                            : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "Wi-Fi"
                            : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "Datos móviles"
                            : "Otra";
                    int kbps = capabilities.getLinkDownstreamBandwidthKbps();
                    // Integer division truncates, so 8500 kbps shows as 8 Mbps. Zero or negative
                    // estimates add nothing.
                    if (kbps > 0) networkType += " · enlace estimado " + kbps / 1000 + " Mbps";
                }
            }
        } catch (Exception ignored) {
        }
        ScreenHelpers.row(info, 0, "Tipo de red", null, networkType, null);
        // With no active list, the row shows "Ninguna" and has no subtitle.
        PlaylistSource active = RumbaApp.instance.loader.getActive();
        ScreenHelpers.row(info, 0, "Lista activa", active == null ? null : active.summary, active == null
                ? "Ninguna" : active.name, null);
        ScreenHelpers.row(info, 0, "Perfil de reproducción", null,
                RumbaApp.instance.settings.getProfile().label, null);
        // A negative lastStartupMs means nothing was recorded and shows a dash.
        ScreenHelpers.row(info, 0, "Último tiempo de inicio", null,
                PlaybackStats.startupMs < 0 ? "—"
                        : PlaybackStats.startupMs + " ms", null);
        ScreenHelpers.row(info, 0, "Último vídeo", null,
                PlaybackStats.videoInfo == null ? "—"
                        : PlaybackStats.videoInfo, null);
        ScreenHelpers.row(info, 0, "Último audio", null,
                PlaybackStats.audioInfo == null ? "—"
                        : PlaybackStats.audioInfo, null);
        // Bits per second are converted to Mbps, so 4_200_000 shows "4.2 Mbps". Zero or less shows
        // a dash.
        ScreenHelpers.row(info, 0, "Velocidad estimada", null,
                PlaybackStats.bandwidth <= 0 ? "—"
                        : String.format(Locale.getDefault(), "%.1f Mbps",
                        PlaybackStats.bandwidth / 1_000_000.0), null);
        ScreenHelpers.row(info, 0, "Cortes / reconexiones (sesión)", null,
                (PlaybackStats.rebuffers) + " / " + (PlaybackStats.reconnects), null);
        ScreenHelpers.row(info, 0, "Último error", null,
                PlaybackStats.lastError == null ? "Ninguno"
                        : PlaybackStats.lastError, null);

        ScreenHelpers.sectionHeader(info, "Registro técnico (sin credenciales)");
        // Copy the last 25 log entries under the log's lock
        List<String> lines;
        synchronized (AppLog.class) {
            // The copy is taken while holding the AppLog.class monitor. The subList is a view of
            // that copy, not of entries. With 40 entries it covers indices 15 to 39. With fewer
            // than 25 it covers them all.
            ArrayList<String> all = new ArrayList<>(AppLog.entries);
            lines = all.subList(Math.max(0, all.size() - 25), all.size());
        }
        StringBuilder logText = new StringBuilder();
        for (String line : lines) logText.append(line).append('\n');
        // The joined entries go in the subtitle slot with a null value, and trim drops the final
        // newline.
        ScreenHelpers.row(info, 0, "Eventos recientes", logText.length() == 0
                ? "Sin eventos" : logText.toString().trim(), null, null);
        String crash = null;
        // The start of logFile, up to 6000 bytes, is shown as the last unexpected shutdown. The
        // row is skipped when the file is absent or reading throws.
        if (AppLog.logFile != null && AppLog.logFile.exists()) {
            try {
                // Math.min caps the buffer at 6000 bytes, so the int cast fits.
                byte[] bytes = new byte[(int) Math.min(AppLog.logFile.length(), 6_000)];
                String text;
                try (FileInputStream input = new FileInputStream(AppLog.logFile)) {
                    // A single read may return fewer bytes than the buffer holds, and only count
                    // bytes are decoded. A -1 count is clamped to 0, giving an empty string.
                    int count = input.read(bytes);
                    text = new String(bytes, 0, Math.max(0, count),
                            java.nio.charset.StandardCharsets.UTF_8);
                }
                crash = text;
            } catch (Exception ignored) {
            }
        }
        if (crash != null) {
            // Text longer than 1200 characters is cut to 1200 and marked with an ellipsis.
            ScreenHelpers.row(info, 0, "Último cierre inesperado", crash.length() > 1_200
                            ? crash.substring(0, 1_200) + "…"
                            : crash,
                    null, null);
        }
        return view;
    }
}
