/*
 * Builds a settings screen as a flat sequence of rows added to a LinearLayout, reading each
 * current value from the app-wide SettingsStore. Every row that reacts to clicks gets a
 * SettingsClickListener or ToggleSettingListener, which is given this fragment and a small integer
 * code. buildList clears the container before adding rows, so it can run again to redraw the
 * screen after a value changes. showConfirmDialog wraps a runnable in a two-button dialog.
 */
package app.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks.DialogChoiceListener;
import app.playback.BufferProfile;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.data.SettingsStore;

import androidx.appcompat.app.AlertDialog;

import java.util.HashSet;

public final class SettingsFragment extends Fragment {
    public LinearLayout container;

    /**
     * The action goes only to the listener of the 'Sí' button; 'Cancelar' is added with its label
     * alone.
     */
    public final void showConfirmDialog(String text, final Runnable action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(text);
        builder.setPositiveButton("Sí", new DialogChoiceListener(2, action));
        builder.setNegativeButton("Cancelar", null);
        builder.show();
    }

    /**
     * Removing all views first means a repeated call redraws the list instead of appending a
     * second copy of every row.
     */
    public final void buildList() {
        container.removeAllViews();
        final SettingsStore settings = RumbaApp.instance.settings;

        ScreenHelpers.sectionHeader(container, "Reproducción");
        // The profile is read once here, so a changed profile shows only after buildList runs
        // again.
        final BufferProfile profile = settings.getProfile();
        ScreenHelpers.row(container, R.drawable.ic_settings, "Perfil de reproducción (sistema anticortes)",
                profile.description, profile.name, new SettingsClickListener(this, 0));

        // Toggle rows use ToggleSettingListener with codes 0 and 1, a range separate from the
        // SettingsClickListener codes 0 to 6; the shown value comes from the current boolean.
        ScreenHelpers.row(container, R.drawable.ic_play, "Reproducir el siguiente episodio automáticamente",
                null, settings.isAutoplayNext() ? "Sí" : "No",
                new ToggleSettingListener(this, settings, 0));
        ScreenHelpers.row(container, R.drawable.ic_details, "Cuenta atrás antes del siguiente episodio",
                null, settings.getCountdown() + " s", new SettingsClickListener(this, 1));
        ScreenHelpers.row(container, R.drawable.ic_home, "Decodificación",
                "Si un contenido se ve con fallos, prueba la decodificación alternativa (por software).",
                settings.isSoftwareDecoder() ? "Alternativa" : "Hardware (recomendada)",
                new ToggleSettingListener(this, settings, 1));
        ScreenHelpers.row(container, R.drawable.ic_subtitle, "Tamaño de los subtítulos",
                null, settings.getSubScale() + " %", new SettingsClickListener(this, 2));

        ScreenHelpers.sectionHeader(container, "Contenido");
        // With an empty set, the row gets a null listener and the hint text instead of the restore
        // text; the value is the set size, so three hidden groups show '3'.
        final java.util.HashSet hidden = settings.getHiddenGroups();
        ScreenHelpers.row(container, R.drawable.ic_group, "Categorías ocultas",
                hidden.isEmpty() ? "Mantén pulsada una categoría para ocultarla."
                        : "Pulsa para volver a mostrarlas.",
                String.valueOf(hidden.size()),
                hidden.isEmpty() ? null : new SettingsClickListener(this, 3));

        ScreenHelpers.sectionHeader(container, "Datos");
        ScreenHelpers.row(container, R.drawable.ic_details, "Borrar historial y canales recientes",
                null, null, new SettingsClickListener(this, 4));
        ScreenHelpers.row(container, R.drawable.ic_overflow, "Borrar el progreso de reproducción",
                "«Seguir viendo» quedará vacío.", null,
                new SettingsClickListener(this, 5));

        ScreenHelpers.sectionHeader(container, "Aplicación");
        ScreenHelpers.row(container, R.drawable.ic_help, "Buscar actualizaciones",
                "Versión instalada: 0.3.0", null,
                new SettingsClickListener(this, 6));

        // Focus goes to the second child, not the first; the count check keeps getChildAt from
        // being called on an index that does not exist.
        if (container.getChildCount() > 1)
            container.getChildAt(1).requestFocus();
    }

    /**
     * Inflates the layout and sets its title, then stores the list container and fills it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        ((TextView) v.findViewById(R.id.section_title)).setText("Configuración");
        // The container has to be assigned before buildList runs, because buildList reads it
        // straight away.
        this.container = v.findViewById(R.id.settings_list);
        buildList();
        return v;
    }
}
