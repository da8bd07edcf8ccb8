/*
 * Deferred UI action for a CategoryFragment, with caseIndex choosing among four. Indices 0 and 1
 * switch MainActivity's tab. Index 2 focuses the category list only if neither list holds focus.
 * Any other index focuses the first child of the items list.
 */
package app.browse;

import com.symeno.player.ui.MainActivity;

public final class MainTabRunnable implements Runnable {

    public final int caseIndex;
    public final CategoryFragment fragment;

    public MainTabRunnable(CategoryFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (caseIndex) {
            case 0:
                ((MainActivity) fragment.requireActivity()).showSection(NavSection.LISTS);
                return;
            case 1:
                ((MainActivity) fragment.requireActivity()).showSection(NavSection.LIVE);
                return;
            case 2:
                // Si ninguna de las dos listas tiene el foco, se lo da a la de categorías.
                if (!fragment.itemRecycler.hasFocus() && !fragment.groupRecycler.hasFocus()) {
                    fragment.groupRecycler.requestFocus();
                }
                return;
            default:
                // getChildAt(0) is the first attached child view, which need not be adapter
                // position 0. An empty list is left alone.
                if (fragment.itemRecycler.getChildCount() > 0) {
                    fragment.itemRecycler.getChildAt(0).requestFocus();
                }
                return;
        }
    }
}
