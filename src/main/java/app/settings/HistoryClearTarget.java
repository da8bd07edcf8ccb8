/*
 * What the history confirmation's positive button (DialogChoiceListener kind 1) acts on: the
 * library list that it reloads once the history is cleared.
 */
package app.settings;

public final class HistoryClearTarget {
    public final Object libraryFragment;

    public HistoryClearTarget(Object libraryFragment) {
        this.libraryFragment = libraryFragment;
    }
}
