/*
 * Shows one of three saved lists from the app's catalog store as a grid. The kind is set by the
 * Bundle argument from newInstance, and s reads it back. s inflates the panel, sets the title and
 * hint for that kind, and sizes the grid columns from the screen width. It then stacks the panel
 * and an empty-state layout in a FrameLayout. loadItems, run from u, turns the stored entries into
 * RowItem objects for DetailAdapter and shows the empty state when there are none.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.data.UserDataStore;
import com.symeno.player.data.WatchProgress;
import com.symeno.player.data.WatchedItem;

import app.input.CallbackAdapter;
import app.media.util.StateView;

import java.util.ArrayList;

/**
 * Grid of favourites, items in progress or history, chosen by the "kind" argument.
 */
public final class LibraryFragment extends Fragment {

    private static final int KIND_FAVORITES = 0;
    private static final int KIND_CONTINUE = 1;
    private static final int KIND_HISTORY = 2;

    public int kind;
    public DetailAdapter adapter;
    public StateView emptyState;

    /**
     * Stores kind in a Bundle under the key 'kind', which s reads back; s throws when its argument
     * bundle is null.
     */
    public static LibraryFragment newInstance(int kind) {
        LibraryFragment f = new LibraryFragment();
        Bundle args = new Bundle();
        args.putInt("kind", kind);
        f.setArguments(args);
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) throw new IllegalStateException(
                "Fragment " + this + " does not have any arguments.");
        kind = args.getInt("kind");

        View v = inflater.inflate(R.layout.fragment_menu_panel, container, false);
        ((TextView) ((ViewGroup) v).getChildAt(0)).setText(
                kind == KIND_FAVORITES ? "Favoritos"
                        : kind == KIND_CONTINUE ? "Seguir viendo" : "Historial");
        v.findViewById(R.id.breadcrumb_row).setVisibility(View.GONE);
        TextView section = v.findViewById(R.id.hint);
        section.setText(kind == KIND_FAVORITES ? "Mantén pulsado OK sobre una tarjeta para quitarla de favoritos."
                : kind == KIND_HISTORY ? "Mantén pulsado OK sobre una tarjeta para borrar todo el historial."
                : "Lo que empezaste y no has terminado.");

        RecyclerView list = v.findViewById(R.id.channel_list);
        float density = getResources().getDisplayMetrics().density;
        // Width in dp minus 140, divided by 144, with a minimum of 3. Example: 1920 px at density
        // 2 is 960 dp, and (960 - 140) / 144 = 5.69, truncated to 5 columns.
        int cols = Math.max(3, (int) ((getResources().getDisplayMetrics().widthPixels / density - 140) / 144));
        list.setLayoutManager(new GridLayoutManager(requireContext(), cols));
        adapter = new DetailAdapter(new CallbackAdapter(6, this));
        list.setAdapter(adapter);

        // The panel and the empty-state view share one FrameLayout, with the empty state added
        // last so it draws above the grid; StateView receives the whole root.
        FrameLayout root = new FrameLayout(requireContext());
        root.addView(v);
        root.addView(inflater.inflate(R.layout.empty_state, root, false));

        emptyState = new StateView(root);
        return root;
    }

    /**
     * Reloads every time u runs, so changes made on other screens appear when it runs again.
     */
    @Override
    public final void onResume() {
        super.onResume();
        loadItems();
    }

    /**
     * Builds a new list on each call and replaces the adapter's contents with it in a single
     * setItems call.
     */
    public final void loadItems() {
        UserDataStore store = RumbaApp.instance.fileStore;
        ArrayList items = new ArrayList();

        if (kind == KIND_FAVORITES) {
            ArrayList fav = store.getFavorites();
            for (int i = 0, n = fav.size(); i < n; i++)
                items.add(RowItem.fromSavedItem((WatchedItem) fav.get(i)));
        } else if (kind == KIND_CONTINUE) {
            // Asks the store for at most 100 in-progress entries; each card copies the entry's
            // percentage from getPercent.
            ArrayList continueWatching = store.getContinueWatching(100);
            for (int i = 0, n = continueWatching.size(); i < n; i++) {
                WatchProgress p = (WatchProgress) continueWatching.get(i);
                RowItem it = RowItem.fromSavedItem(p.item);
                it.progressPercent = p.getPercent();
                items.add(it);
            }
        } else {
            // Any kind other than 0 or 1 loads history, which matches the title s chooses for it.
            ArrayList hist = store.getHistory();
            for (int i = 0, n = hist.size(); i < n; i++)
                items.add(RowItem.fromSavedItem((WatchedItem) hist.get(i)));
        }
        adapter.setItems(items);

        // The title depends on the kind, while the body text only has a separate favourites
        // version.
        if (items.isEmpty()) {
            emptyState.showMessage(kind == KIND_FAVORITES ? "Aún no tienes favoritos"
                            : kind == KIND_CONTINUE ? "Nada pendiente" : "Historial vacío",
                    kind == KIND_FAVORITES
                            ? "Mantén pulsado OK sobre un canal, película o serie para añadirlo."
                            : "Aquí aparecerá lo que reproduzcas.",
                    null, null, null, null);
            // Colour 0 is fully transparent, so the panel_menu view loses its background while the
            // list is empty.
            requireActivity().findViewById(R.id.panel_menu).setBackgroundColor(0);
        } else {
            ((View) emptyState.view).setVisibility(View.GONE);
        }
    }
}
