/*
 * Focus listener that passes each focus change to FocusAnimator.animateFocus, using the scale
 * fixed at construction.
 */
package app.browse;

public final class FocusScaleListener implements android.view.View.OnFocusChangeListener {
    public final float scale;

    public FocusScaleListener(float scale) {
        this.scale = scale;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean focused) {
        FocusAnimator.animateFocus(view, focused, scale);
    }
}
