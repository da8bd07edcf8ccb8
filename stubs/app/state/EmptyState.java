/*
 * Stand-in: the empty saved state of a library view (the EMPTY_STATE of AbsSavedState) that
 * StateCreator names; no job of the app runs through it. It holds only what that file uses.
 */
package app.state;

public final class EmptyState {
    public static final EmptyState EMPTY = new EmptyState();
}
