/*
 * Enumerates the thirteen sidebar sections, each pairing a drawable icon with a fixed label
 * string.
 */
package app.browse;

import com.symeno.player.R;

/** Secciones de la barra lateral: icono y texto. */
public enum NavSection {
    HOME(R.drawable.ic_st_home, "Inicio"),
    SEARCH(R.drawable.ic_st_search, "Buscar"),
    LIVE(R.drawable.ic_st_live, "TV en directo"),
    MOVIES(R.drawable.ic_st_movies, "Películas"),
    SERIES(R.drawable.ic_st_series, "Series"),
    SPORTS(R.drawable.ic_st_sports, "Deportes"),
    FAVORITES(R.drawable.ic_st_favorite, "Favoritos"),
    CONTINUE(R.drawable.ic_st_continue, "Seguir viendo"),
    HISTORY(R.drawable.ic_st_history, "Historial"),
    LISTS(R.drawable.ic_st_lists, "Mis listas"),
    SETTINGS(R.drawable.ic_st_settings, "Configuración"),
    DEVICE(R.drawable.ic_st_device, "Mi dispositivo"),
    HELP(R.drawable.ic_st_help, "Ayuda y soporte");

    public final String label;
    public final int iconRes;

    /**
     * Arguments come icon first and label second, matching the constant declarations; the label is
     * a literal string, not a string resource.
     */
    NavSection(int iconRes, String label) {
        this.label = label;
        this.iconRes = iconRes;
    }
}
