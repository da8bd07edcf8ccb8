/*
 * Lookup table from LoadState ordinal to case numbers: LOADING maps to 1, ERROR maps to 2, and
 * every other state stays 0. An assignment is skipped if its constant raises NoSuchFieldError.
 */
package app.browse;

import com.symeno.player.data.LoadState;

public abstract class StateSwitchMap {
    public static final int[] $SwitchMap$com$rumba$player$data$LoadState = new int[LoadState.values().length];

    static {
        try {
            $SwitchMap$com$rumba$player$data$LoadState[LoadState.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rumba$player$data$LoadState[LoadState.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
