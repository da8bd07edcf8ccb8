/*
 * Holds one item's playback position, duration, update time and watched flag, and derives a
 * percentage from them.
 */
package com.symeno.player.data;

/** Progreso de reproducción de un ítem. */
public final class WatchProgress {
    public WatchedItem item;
    public long position, duration, updated;
    public boolean watched;

    public final int getPercent() {
        if (this.duration <= 0) return 0;
        // Example: position 30 and duration 120 give 25. A position past the duration is capped at
        // 100, and a duration of zero or less gives 0.
        return (int) Math.min(100, (this.position * 100) / this.duration);
    }
}
