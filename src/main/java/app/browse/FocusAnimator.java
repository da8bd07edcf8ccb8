/*
 * Animates views so they grow and lift when focused and return to normal when focus leaves.
 * attachFocusAnimation installs a FocusScaleListener, which calls animateFocus on every change.
 * One shared decelerate interpolator is reused by all these animations.
 */
package app.browse;

public abstract class FocusAnimator {

    public static final android.view.animation.DecelerateInterpolator focusInterpolator =
            new android.view.animation.DecelerateInterpolator();

    /**
     * On focus, up to three ancestor ViewGroups have clipChildren turned off so the enlarged view
     * is not cut off by its parents. The walk stops at the first scrolling container. Scale and
     * translationZ then animate over 150 ms to scale and 16, or back to 1 and 0.
     */
    public static void animateFocus(android.view.View view, boolean focused, float scale) {
        if (focused) {
            // Let the scaled view draw outside up to three parents, stopping at a scrolling container
            android.view.ViewParent parent = view.getParent();
            int levels = 0;
            while (parent instanceof android.view.ViewGroup && levels < 3) {
                android.view.ViewGroup group = (android.view.ViewGroup) parent;
                if (group instanceof androidx.recyclerview.widget.RecyclerView
                        || group instanceof android.widget.ScrollView
                        || group instanceof android.widget.HorizontalScrollView
                        || group instanceof androidx.core.widget.NestedScrollView) break;
                // Both branches move up one parent; only groups that still clip are changed.
                // levels counts every group visited, including ones already unclipped.
                if (!group.getClipChildren()) {
                    parent = group.getParent();
                } else {
                    group.setClipChildren(false);
                    parent = group.getParent();
                }
                levels++;
            }
        }
        float target = focused ? scale : 1.0f;
        float elevation = focused ? 16f : 0f;
        view.animate()
                .scaleX(target)
                .scaleY(target)
                .translationZ(elevation)
                .setDuration(150)
                .setInterpolator(focusInterpolator)
                .start();
    }

    public static void attachFocusAnimation(android.view.View view, float scale) {
        view.setOnFocusChangeListener(new FocusScaleListener(scale));
    }
}
