/*
 * Runs one of several deferred jobs on an untyped target and arg, chosen by kind. The jobs are:
 * the next-episode countdown, setting a field of the lifecycle callbacks, unregistering those
 * callbacks, invoking a stop method through reflection, delivering a Typeface, or passing arg to a
 * consumer. The two-argument constructor fixes kind 0, with the next episode as target and the
 * activity as arg.
 */
package app.callbacks;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import com.symeno.player.core.model.MediaItem;
import com.symeno.player.player.PlayerActivity;

import java.lang.reflect.Method;

/**
 * Tareas diferidas elegidas por {@code kind}; la 0 es la cuenta atrás del siguiente episodio.
 */
public final class ActivityActionRunnable implements Runnable {
    private final int kind;
    private final Object target;
    private final Object arg;

    /**
     * Parameters come in the order target, kind, arg. The objects passed must match the casts in
     * that kind's branch, or run throws ClassCastException.
     */
    public ActivityActionRunnable(Object act, int i, Object arg) {
        this.kind = i;
        this.target = act;
        this.arg = arg;
    }

    @Override
    public final void run() {
        Object b = arg;
        Object act = target;
        switch (kind) {
            case 0: {
                PlayerActivity a = (PlayerActivity) b;
                // The countdown reposts itself every second while the panel is visible, and hiding
                // the panel ends the chain at the next tick. Example: with countdownSeconds at 5,
                // the button shows (5) down to (1), and the sixth tick sees 0 and plays the item.
                if (a.nextEpisodePanel.getVisibility() == android.view.View.VISIBLE) {
                    if (a.countdownSeconds <= 0) {
                        a.nextEpisodePanel.setVisibility(android.view.View.GONE);
                        a.play((MediaItem) act, true);
                    } else {
                        a.playNowButton.setText("Reproducir ahora (" + a.countdownSeconds + ")");
                        a.countdownSeconds--;
                        a.mainHandler.postDelayed(this, 1000);
                    }
                }
                break;
            }
            case 1: {
                r.a_2 callbacks = (r.a_2) act;
                callbacks.a = b;
                break;
            }
            case 2: {
                Application application = (Application) act;
                r.a_2 callbacks = (r.a_2) b;
                application.unregisterActivityLifecycleCallbacks(callbacks);
                break;
            }
            case 3: {
                try {
                    Method method = r.b_2.d;
                    // The method in d is preferred and gets a reason string; the method in e is
                    // the fallback and gets only act, b and false.
                    if (method != null) {
                        method.invoke(act, b, false, "AppCompat recreation");
                    } else {
                        r.b_2.e.invoke(act, b, false);
                    }
                } catch (RuntimeException ex) {
                    // Solo se relanza la RuntimeException "Unable to stop"
                    if (ex.getClass() == RuntimeException.class &&
                            ex.getMessage() != null &&
                            ex.getMessage().startsWith("Unable to stop")) {
                        throw ex;
                    }
                } catch (Throwable th) {
                    // Throwables other than RuntimeException are logged, while RuntimeExceptions
                    // other than "Unable to stop" are dropped without a log.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                }
                break;
            }
            case 4: {
                d0.c holder = (d0.c) act;
                L0.e_2 callback = (L0.e_2) holder.j;
                // The Typeface is delivered only when holder.j holds a callback.
                if (callback != null) callback.e((Typeface) b);
                break;
            }
            default: {
                y.d_2 consumer = (y.d_2) act;
                consumer.a(b);
                break;
            }
        }
    }

    public ActivityActionRunnable(PlayerActivity activity, MediaItem next) {
        this.kind = 0;
        this.target = next;
        this.arg = activity;
    }
}
