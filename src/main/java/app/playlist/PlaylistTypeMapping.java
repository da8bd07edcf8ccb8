/*
 * Builds two tables once, at class load, that map enum ordinals to case numbers 1 to 3. An ordinal
 * that is never assigned keeps the default 0.
 */
package app.playlist;

import app.browse.NumberedChoices;

import com.symeno.player.core.model.PlaylistSource;

public abstract class PlaylistTypeMapping {

    // Switch map over the ordinals of the synthetic enum returned by NumberedChoices.values(4)
    public static final int[] ordinalSwitchMap;
    public static final int[] $SwitchMap$com$rumba$player$core$model$PlaylistSource$Type;

    static {
        // Sizing by the length of NumberedChoices.values(4) keeps every ordinal of that array within
        // bounds.
        int[] map = new int[NumberedChoices.values(4).length];
        ordinalSwitchMap = map;
        try {
            // Ordinal 2 becomes case 1, ordinal 3 becomes case 2 and ordinal 1 becomes case 3.
            // Ordinal 0 stays 0.
            map[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[3] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // The table is sized from values().length. Each try block lets a missing constant leave
        // its slot at 0 instead of failing class initialization.
        $SwitchMap$com$rumba$player$core$model$PlaylistSource$Type = new int[PlaylistSource.Type.values().length];
        try {
            // XTREAM maps to 1, LOCAL_FILE to 2 and M3U_URL to 3.
            $SwitchMap$com$rumba$player$core$model$PlaylistSource$Type[PlaylistSource.Type.XTREAM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$rumba$player$core$model$PlaylistSource$Type[PlaylistSource.Type.LOCAL_FILE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$rumba$player$core$model$PlaylistSource$Type[PlaylistSource.Type.M3U_URL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
