/*
 * Passes each focus change to FocusAnimator with a scale factor of 1.06.
 */
package app.browse;

import android.view.View;

public final class ScaleFocusListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        FocusAnimator.animateFocus(view, hasFocus, 1.06f);
    }
}
