/*
 * The playback profiles that settings and the player offer: how much the player buffers before
 * starting and after a stall, and how often it retries a failing stream.
 */
package app.playback;

public enum BufferProfile {
    FAST("Rápido", "Empieza antes; para conexiones buenas", 2, 8000L, 15000, 30000, 1000, 2000),
    BALANCED("Equilibrado", "El perfil recomendado para la mayoría de redes", 4, 16000L, 25000, 50000, 2500, 5000),
    STABLE("Estable", "Más memoria intermedia; para redes lentas o inestables", 6, 32000L, 40000, 90000, 5000, 10000);

    public final String label;
    public final String name;
    public final String description;
    public final int stallLimit;
    public final long stallWindowMs;
    public final int minBufferMs;
    public final int maxBufferMs;
    public final int bufferForPlaybackMs;
    public final int bufferForPlaybackAfterRebufferMs;

    BufferProfile(String label, String description, int stallLimit, long stallWindowMs, int minBufferMs,
                  int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        this.label = label;
        this.name = label;
        this.description = description;
        this.stallLimit = stallLimit;
        this.stallWindowMs = stallWindowMs;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }
}
