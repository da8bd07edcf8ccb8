/*
 * Focus listener that expands the MainActivity sidebar as soon as a watched view gains focus.
 */
package app.browse;

import android.view.View;

import com.symeno.player.ui.MainActivity;

/** Expande o colapsa la barra lateral según el foco del D-pad. */
public final class MainFocusChangeListener implements View.OnFocusChangeListener {
    public final MainActivity activity;

    public MainFocusChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MainActivity activity = this.activity;
        if (hasFocus) {
            activity.setSidebarExpanded(true);
        } else {
            // Collapse is posted rather than done at once, so the isSidebarFocused check runs
            // after a focus move between sidebar views has finished and keeps the sidebar open.
            activity.handler.post(new ActivityTaskRunnable(activity, 2));
        }
    }
}
