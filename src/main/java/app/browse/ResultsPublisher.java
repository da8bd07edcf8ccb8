/*
 * Runs on the UI thread with the rows of one search run and shows them, unless a newer search has
 * started since. It fills the adapter, then writes either a no-results message quoting the query
 * or the result count with the elapsed time.
 */
package app.browse;

import java.util.ArrayList;

/** Runnable que publica los resultados de búsqueda en la vista, en el hilo UI. */
public final class ResultsPublisher implements Runnable {
    public final SearchFragment fragment;
    public final int requestId;
    public final ArrayList<RowItem> results;
    public final String query;
    public final long elapsedMillis;

    public ResultsPublisher(SearchFragment fragment, int requestId,
            ArrayList<RowItem> results, String query, long elapsedMillis) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.results = results;
        this.query = query;
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public final void run() {
        SearchFragment fragment = this.fragment;
        // If requestId no longer matches currentRequestId, the rows are discarded, so a slower
        // earlier search cannot overwrite newer results. They are also discarded when the
        // fragment is no longer added.
        if (this.requestId != fragment.currentRequestId || !fragment.isAdded()) {
            return;
        }
        fragment.resultsAdapter.setItems(this.results);
        fragment.resultsText.setText(this.results.isEmpty()
                ? "Sin resultados para «" + this.query + "»."
                : this.results.size() + " resultados (" + this.elapsedMillis + " ms)");
    }
}
