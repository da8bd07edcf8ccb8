/*
 * Runnable that performs one of three MainActivity UI steps chosen by action, so one class serves
 * as both a posted task and an animation end action.
 */
package app.browse;

import android.view.View;

import com.symeno.player.ui.MainActivity;

/** Runnable genérico de {@link MainActivity} (quitar el toast, cerrar la barra lateral). */
public final class ActivityTaskRunnable implements Runnable {
    public final MainActivity activity;
    /** 0 = ocultar el toast (fundido), 1 = quitar visibilidad, otro = colapsar la barra lateral. */
    public final int action;

    public ActivityTaskRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        switch (this.action) {
            // Fades the toast to transparent over 250 ms and only then hides it, by chaining a new
            // runnable with action 1 as the end action.
            case 0: activity.toastView.animate().alpha(0f).setDuration(250)
                    .withEndAction(new ActivityTaskRunnable(activity, 1)).start(); break;
            case 1: activity.toastView.setVisibility(View.GONE); break;
            // Collapses only if the sidebar does not have focus when this runs.
            default: if (!activity.isSidebarFocused()) { activity.setSidebarExpanded(false); } break;
        }
    }
}
