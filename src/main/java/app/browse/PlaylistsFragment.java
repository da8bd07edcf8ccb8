/*
 * Lists every saved playlist source as a card inside a LinearLayout, showing its kind, address
 * origin, summary, last update, expiry and last failed attempt. While started, it listens to the
 * shared loader and rebuilds all cards on each change. The active source's card is activated and
 * badged. With no sources, a single card offers the add-source screen.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.callbacks.ViewActionListener;
import app.http.UrlRedactor;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.PlaylistSource;
import com.symeno.player.data.CatalogListener;
import com.symeno.player.data.LoadState;
import com.symeno.player.data.PlaylistRepository;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Vista "Mis listas": las listas guardadas y su estado de actualización. */
public final class PlaylistsFragment extends Fragment implements CatalogListener {
    public LinearLayout listContainer;

    public PlaylistsFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_playlists, container, false);
        ((TextView) root.findViewById(R.id.playlists_title)).setText("Mis listas");
        TextView subtitle = root.findViewById(R.id.playlists_subtitle);
        subtitle.setText("Pulsa una lista para usarla. Las contraseñas y direcciones se guardan cifradas en este dispositivo.");
        subtitle.setVisibility(View.VISIBLE);
        TextView getsCut = root.findViewById(R.id.playlists_action_button);
        getsCut.setText(getString(R.string.sources_action_add));
        getsCut.setVisibility(View.VISIBLE);
        FocusAnimator.attachFocusAnimation(getsCut, 1.06f);
        // Action 1 identifies the header button; the empty-state card built in refresh uses 0.
        getsCut.setOnClickListener(new AddSourceClickListener(this, 1));
        listContainer = root.findViewById(R.id.playlists_list);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop; refresh runs here because changes made while
        // stopped are not delivered.
        RumbaApp.instance.loader.addListener(this);
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        RumbaApp.instance.loader.removeListener(this);
    }

    @Override
    public void onChanged() {
        if (isAdded()) refresh();
    }

    public void refresh() {
        // All cards are removed first, so each refresh builds the list from scratch and no card
        // from an earlier source list remains.
        listContainer.removeAllViews();
        PlaylistRepository loader = RumbaApp.instance.loader;
        ArrayList<PlaylistSource> sources = RumbaApp.instance.sourceStore.getAll();
        PlaylistSource active = loader.getActive();
        if (sources.isEmpty()) {
            ScreenHelpers.row(listContainer, R.drawable.ic_playlist_empty,
                    "Todavía no has añadido ninguna lista",
                    "Pulsa aquí o en «Añadir lista» para empezar.",
                    null, new AddSourceClickListener(this, 0));
            // The single empty-state card takes focus so the D-pad lands on it.
            listContainer.getChildAt(0).requestFocus();
            return;
        }

        DateFormat format = DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT);
        for (PlaylistSource source : sources) {
            // A source counts as active when its id equals the loader's active source id, so two
            // different instances with the same id still match.
            boolean active_ = active != null && active.id.equals(source.id);
            StringBuilder detail = new StringBuilder();
            if (source.type == PlaylistSource.Type.XTREAM) {
                detail.append("Usuario y contraseña · ").append(UrlRedactor.toOrigin(source.server));
            } else if (source.type == PlaylistSource.Type.LOCAL_FILE) {
                detail.append("Archivo local");
            } else {
                detail.append("M3U · ").append(UrlRedactor.toOrigin(source.url));
            }
            if (source.summary != null) detail.append("\n").append(source.summary);
            if (source.lastUpdated > 0) {
                // lastUpdated is multiplied by 1000 because Date takes milliseconds; the long
                // literal keeps the product in long arithmetic.
                detail.append("\nActualizada: ")
                        .append(format.format(new Date(source.lastUpdated * 1000L)));
            }
            if (source.expiresAt > 0) {
                // Expiry goes on the same line as the update time, after a separator, and uses the
                // default date-only format.
                detail.append(" · Caduca: ")
                        .append(DateFormat.getDateInstance().format(new Date(source.expiresAt * 1000L)));
            }
            if (source.lastError != null) {
                detail.append("\nÚltimo intento fallido: ").append(source.lastError)
                        .append(" (se mantiene la lista anterior)");
            }
            // Only the active card gets a badge: "Actualizando…" while the loader is LOADING, "EN
            // USO" otherwise; every other card gets an empty string.
            String badge = active_ ? (loader.getStatus() == LoadState.LOADING ? "Actualizando…" : "EN USO") : "";
            // Each card's click goes to ViewActionListener with code 4 and that card's source.
            View card = ScreenHelpers.row(listContainer, R.drawable.ic_st_lists,
                    source.name, detail.toString(), badge,
                    new ViewActionListener(this, 4, source));
            // Marca la lista en uso.
            if (active_) card.setActivated(true);
        }
        // Da el foco a la primera tarjeta si nada de la lista lo tiene.
        if (listContainer.getChildCount() > 0 && !listContainer.hasFocus()) {
            listContainer.getChildAt(0).requestFocus();
        }
    }
}
