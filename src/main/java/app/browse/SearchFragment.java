/*
 * A search screen that inflates a search box, a status text and a results grid, then wires typing
 * and editor actions to the search flow. Text changes are debounced through the main-thread
 * handler. currentRequestId lets results from an outdated search be ignored. A single-thread
 * executor is kept for background work and is shut down with shutdownNow at teardown, which
 * interrupts a running task and drops queued ones.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.input.CallbackAdapter;

import com.symeno.player.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Buscador global: mezcla películas, canales y series (una serie aparece como una sola entrada).
 * Las palabras clave de tipo de contenido se consumen, no se buscan como géneros:
 * «películas de comedia» → solo películas de comedia.
 * Tabla de género: [SearchMatcher.GENRE_SYNONYMS].
 */
public final class SearchFragment extends Fragment {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * With one thread, tasks given to this executor run one at a time in submission order.
     */
    public final ExecutorService buscarExecutor = Executors.newSingleThreadExecutor();
    public EditText searchInput;
    public TextView resultsText;
    public DetailAdapter resultsAdapter;
    public DispatchRunnable pendingSearch;
    public int currentRequestId;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After shutdownNow the executor rejects new tasks, so nothing can be submitted to it
        // afterwards.
        this.buscarExecutor.shutdownNow();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_buscar, viewGroup, false);
        this.searchInput = (EditText) inflate.findViewById(R.id.search_input);
        EditText editText = this.searchInput;
        this.resultsText = (TextView) inflate.findViewById(R.id.results_text);
        TextView textView = this.resultsText;
        this.resultsAdapter = new DetailAdapter(new CallbackAdapter(6, this));
        RecyclerView searchResults = (RecyclerView) inflate.findViewById(R.id.search_results);
        float widthDp = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
        // Columns come from the width in dp, minus 140, divided by 144 per column, with a floor of
        // 3. For example, 960 dp gives 820/144, or 5 columns; 480 dp gives 2, which is raised to
        // 3.
        searchResults.setLayoutManager(new GridLayoutManager(requireContext(), Math.max(3, (int) ((widthDp - 140.0F) / 144.0F))));
        searchResults.setAdapter(this.resultsAdapter);
        // Example queries are shown until the first search replaces this text.
        textView.setText("Ejemplos: «quiero ver una película de acción», «series de suspense», «qué partidos hay hoy».");
        editText.addTextChangedListener(new SearchTextWatcher(this));
        editText.setOnEditorActionListener(new SearchEditorActionListener(this, searchResults));
        return inflate;
    }
}
