/*
 * Builds a static help screen. It inflates the shared grid layout, sets the title, and adds
 * section headers and icon rows with fixed Spanish text to the info container through
 * ScreenHelpers.sectionHeader and ScreenHelpers.row.
 */
package app.browse;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.symeno.player.R;

public final class HelpFragment extends Fragment {

    /**
     * Each row passes its text in the subtitle slot with a null value, unlike the diagnostics
     * rows. The support row's text comes from the github_url string resource through getString.
     */
    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater,
                                     android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_grid, container, false);
        ((TextView) view.findViewById(R.id.title_text)).setText("Ayuda y soporte");
        LinearLayout info = view.findViewById(R.id.info_container);
        ScreenHelpers.sectionHeader(info, "Primeros pasos");
        ScreenHelpers.row(info, R.drawable.btn_add, "1. Añade tu lista", "Ve a «Mis listas» › «Añadir lista». Escribe la dirección M3U o tu usuario y contraseña del servicio. La lista se comprueba antes de guardarse.", null, null);
        ScreenHelpers.row(info, R.drawable.btn_home, "2. Elige qué ver", "En Inicio verás tus películas, series y canales por categorías. Pulsa OK para ver la ficha o reproducir.", null, null);
        ScreenHelpers.sectionHeader(info, "Uso del mando");
        ScreenHelpers.row(info, R.drawable.btn_favorite, "Favoritos", "Mantén pulsado OK sobre un canal, película o serie para añadirlo o quitarlo.", null, null);
        ScreenHelpers.row(info, R.drawable.btn_playlist, "Cambiar de canal sin salir", "Durante un canal: flechas arriba/abajo cambian de canal; OK abre la lista de canales; los números del mando van directamente a ese canal; el botón 0 o «Último» vuelve al canal anterior.", null, null);
        ScreenHelpers.row(info, R.drawable.btn_options, "Opciones del reproductor", "Botón Menú (≡) del mando o «Opciones»: audio, subtítulos, calidad, formato de pantalla, velocidad, temporizador de apagado e información técnica.", null, null);
        ScreenHelpers.row(info, R.drawable.btn_back, "Volver atrás", "El botón Atrás vuelve siempre a la posición anterior.", null, null);
        ScreenHelpers.sectionHeader(info, "Si algo no funciona");
        ScreenHelpers.row(info, R.drawable.btn_refresh, "Un canal no carga", "Rumba Player reintenta automáticamente y te explica el motivo (sin conexión, servidor caído, acceso denegado...). Si los cortes son frecuentes, cambia el perfil a «Estable» en Configuración.", null, null);
        ScreenHelpers.row(info, R.drawable.ic_st_device, "Diagnóstico", "«Mi dispositivo» muestra la conexión, los formatos compatibles y el último error, sin mostrar tus enlaces ni contraseñas.", null, null);
        ScreenHelpers.row(info, R.drawable.btn_link, "Soporte", getString(R.string.github_url), null, null);
        ScreenHelpers.sectionHeader(info, "Aviso");
        ScreenHelpers.row(info, R.drawable.left_category_icon, "Contenido", "Rumba Player es un reproductor: no incluye canales ni contenidos. Usa solo listas que tengas derecho a reproducir.", null, null);
        // Requests focus on the child at index 1 once rows exist. With one child or none, no focus
        // request is made.
        if (info.getChildCount() > 1) info.getChildAt(1).requestFocus();
        return view;
    }
}
