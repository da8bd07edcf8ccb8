/*
 * Debounces the keyboard search action for SearchFragment. Any queued DispatchRunnable search is
 * cancelled, and a new one carrying the current text is posted on the fragment's handler 300 ms
 * later. Focus then moves to the results list.
 */
package app.browse;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragment fragment;
    public final RecyclerView resultsView;

    public SearchEditorActionListener(SearchFragment searchFragment, RecyclerView recyclerView) {
        this.fragment = searchFragment;
        this.resultsView = recyclerView;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        SearchFragment searchFragment = this.fragment;
        // 3: acción «buscar» del teclado
        if (i != 3) {
            // Returning false for any other action leaves it to the default editor handling.
            return false;
        }
        String query = textView.getText().toString();
        DispatchRunnable dispatchRunnable = searchFragment.pendingSearch;
        Handler handler = searchFragment.handler;
        // Removing the old runnable before posting keeps at most one search queued, always the
        // latest text.
        if (dispatchRunnable != null) {
            handler.removeCallbacks(dispatchRunnable);
        }
        // Index 0 selects DispatchRunnable's search branch, which reads the catalog when it runs.
        DispatchRunnable nextSearch = new DispatchRunnable(searchFragment, 0, query);
        searchFragment.pendingSearch = nextSearch;
        handler.postDelayed(nextSearch, 300L);
        this.resultsView.requestFocus();
        return true;
    }
}
