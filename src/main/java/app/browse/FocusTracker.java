/*
 * Global focus listener that compacts a HomeFragment's card while focus is inside its rowList and
 * restores it when focus leaves. It walks up the parents of the newly focused view to decide
 * membership. autoFocused holds the last applied state, so layout changes happen only on
 * transitions.
 */
package app.browse;

import com.symeno.player.R;

public final class FocusTracker implements android.view.ViewTreeObserver.OnGlobalFocusChangeListener {
    public final HomeFragment owner;

    public FocusTracker(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalFocusChanged(android.view.View oldFocus, android.view.View newFocus) {
        HomeFragment f = this.owner;
        if (newFocus != null) {
            if (f.rowList == null) return;
            // Compact the card while focus is inside the row list
            boolean inList = false;
            android.view.View v = newFocus;
            while (v != null) {
                if (v == f.rowList) {
                    inList = true;
                    break;
                }
                v = (v.getParent() instanceof android.view.View) ? (android.view.View) v.getParent() : null;
            }
            // An unchanged state returns early, so moving focus within or outside the list causes
            // no relayout. The flag is only updated once f.getView() is non-null, so a change seen before
            // that is applied on a later focus event.
            if (inList == f.autoFocused) return;
            android.view.View root = f.getView();
            if (root == null) return;
            f.autoFocused = inList;
            android.view.View autoCard = root.findViewById(R.id.auto_card_layout);
            // 8 and 0 are View.GONE and View.VISIBLE. In compact mode the button row hides, the
            // plot drops from 3 to 2 lines, and the card takes the compact height dimension.
            f.getView().findViewById(R.id.card_buttons_row).setVisibility(inList ? 8 : 0);
            f.plotView.setMaxLines(inList ? 2 : 3);
            android.view.ViewGroup.LayoutParams p = autoCard.getLayoutParams();
            p.height = f.getResources().getDimensionPixelSize(
                    inList ? R.dimen.auto_card_height_compact : R.dimen.auto_card_height);
            autoCard.setLayoutParams(p);
        }
    }
}
