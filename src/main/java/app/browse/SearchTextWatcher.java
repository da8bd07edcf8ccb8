/*
 * Debounces typing in the search box. Each text change cancels the pending DispatchRunnable and
 * posts a new one carrying the full text after 300 ms on the fragment's handler, so a search only
 * starts once typing pauses.
 */
package app.browse;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

/** Conecta el buscador de texto con SearchFragment. */
public final class SearchTextWatcher implements TextWatcher {
    public final SearchFragment fragment;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String query = editable.toString();
        SearchFragment fragment = this.fragment;
        DispatchRunnable pending = fragment.pendingSearch;
        Handler handler = fragment.handler;
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        fragment.pendingSearch = new DispatchRunnable(fragment, 0, query);
        // The runnable is stored before it is posted so the next change can cancel it. For
        // example, typing "cine" quickly posts four runnables, but only the last one runs.
        handler.postDelayed(fragment.pendingSearch, 300L);
    }
}
