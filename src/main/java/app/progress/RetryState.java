/*
 * Counts the reconnect attempts of one playback: PlayerEventListener waits a growing delay,
 * capped at maxDelayMs, before each of at most maxAttempts retries.
 */
package app.progress;

public final class RetryState {
    public int attempts;
    public final int maxAttempts;
    public final long maxDelayMs;
    public int count;
    public int status;
    public long lastPosition;
    public long lastTime;
    /** When the current stable stretch began; negative while none is running. */
    public long stableSince = -1L;

    public RetryState(int maxAttempts, long maxDelayMs) {
        this.maxAttempts = maxAttempts;
        this.maxDelayMs = maxDelayMs;
    }
}
