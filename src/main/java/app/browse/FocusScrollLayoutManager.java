/*
 * A linear layout manager whose requestChildRectangleOnScreen override scrolls the parent so that
 * the given child's top lines up with the parent's top padding. It reports false when no scroll is
 * needed.
 */
package app.browse;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the focused item pinned to the top of the list.
 */
public final class FocusScrollLayoutManager extends LinearLayoutManager {

    public FocusScrollLayoutManager(Context context, int direction) {
        super(context, direction, false);
    }

    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                        boolean immediate, boolean focusedChildVisible) {
        // Example: a child top of 180 with a padding of 20 gives a delta of 160. A negative delta
        // scrolls back up. The scroll happens at once when immediate is true, and otherwise
        // through smoothScrollBy.
        int delta = child.getTop() - parent.getPaddingTop();
        if (delta == 0) return false;
        if (immediate) parent.scrollBy(0, delta);
        else parent.smoothScrollBy(0, delta);
        return true;
    }

}
