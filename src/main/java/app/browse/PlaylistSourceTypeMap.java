/*
 * Lookup of branch numbers by Type ordinal. M3U_URL gets 1, XTREAM gets 2, and every other type
 * keeps the array's default 0.
 */
package app.browse;

import com.symeno.player.core.model.PlaylistSource;

// Rama que corresponde a cada tipo de lista, indexada por su ordinal.
public abstract class PlaylistSourceTypeMap {

    public static final int[] VALUES = new int[PlaylistSource.Type.values().length];

    static {
        try {
            VALUES[PlaylistSource.Type.M3U_URL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            VALUES[PlaylistSource.Type.XTREAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
