/*
 * What the history confirmation's positive button (DialogChoiceListener kind 1) acts on: the
 * library list that it reloads once the history is cleared.
 */
package app.settings;

public final class PlaybackSettings {
    public final Object libraryFragment;

    public PlaybackSettings(Object libraryFragment) {
        this.libraryFragment = libraryFragment;
    }
}
