/*
 * Bundles many small deferred tasks into one Runnable. The kind field picks which branch of run
 * acts, and target is cast to the type that branch expects. Callers such as NetworkWatcher build
 * an instance and post it to a handler, so each task runs later on that handler's thread. The
 * branches cover recreating an activity, releasing a video surface, counting down a latch,
 * trimming an image disk cache, leaving the splash screen, restoring playback after a reconnect,
 * loading emoji font metadata and several UI refreshes.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.view.Surface;
import android.view.View;

import androidx.fragment.app.H_2;
import androidx.fragment.app.P_2;
import androidx.lifecycle.A_2;
import androidx.lifecycle.t_2;
import androidx.media3.ui.PlayerView;

import app.compat.Flusher;
import app.concurrent.Latch;
import app.emoji.EmojiMetadata;
import app.events.Controller;
import app.events.Dispatch;
import app.events.Snapshot;
import app.fonts.Threads;
import app.http.FontRequestHelper;
import app.image.loader.ImageLoader;
import app.image.loader.PlaybackStats;
import app.media.util.SortComparator;
import app.menu.Popup;
import app.menu.Refresher;
import app.playback.Listener;
import app.progress.RetryState;
import app.recreate.RecreateCallbacks;
import app.recreate.RestartCompat;
import app.session.Session;
import app.session.Watchdog;
import app.snackbar.SnackbarRunnable;
import app.source.VisitCountSource;
import app.surface.VideoSurface;
import app.trace.TraceState;
import app.typeface.TypefaceFactory;
import app.update.Updater;

import com.symeno.player.R;
import com.symeno.player.player.PlayerActivity;
import com.symeno.player.ui.DetailActivity;
import com.symeno.player.ui.MainActivity;
import com.symeno.player.ui.SplashActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch of run, and it must match the type that branch casts target to, or run
     * throws ClassCastException.
     */
    public final int kind;

    /**
     * Cast inside run, so a mismatch with kind shows up only when the task runs, not when it is
     * built.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Counts the latch down by one under its lock. Above zero it keeps waiting, at exactly zero it
     * completes, and below zero it fails with IllegalStateException. A count of 2 needs two calls,
     * and the second reaches 0 and completes.
     */
    private final void decrementLatch() {
        Latch latch = (Latch) this.target;
        synchronized (latch.lock) {
            long count;
            // Once done is set, further calls return without touching the count.
            if (latch.done) {
                return;
            }
            latch.count = count = latch.count - 1L;
            if (count > 0L) {
                return;
            }
            if (count < 0L) {
                latch.fail(new IllegalStateException());
                return;
            }
            latch.complete();
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kinds not listed below only cast the target to SnackbarRunnable, which throws if it
            // is another type.
            default: {
                ((SnackbarRunnable) this.target).getClass();
                return;
            }
            // Does nothing for a finishing activity. API 28 and up use plain recreate, and older
            // levels try the reflective path first.
            case 20: {
                Activity activity = (Activity) this.target;
                if (activity.isFinishing()) {
                    return;
                }
                int n = Build.VERSION.SDK_INT;
                if (n >= 28) {
                    Class threadClass = RestartCompat.activityThreadClass;
                    activity.recreate();
                    return;
                }
                Class threadClass = RestartCompat.activityThreadClass;
                // On API 26 and 27 the restart is performRestart invoked on the thread object. On
                // lower levels the reflective setup still runs, but the restart itself is
                // activity.recreate.
                boolean relaunch = n == 26 || n == 27;
                Method performRestart = RestartCompat.performRestart;
                // Restart through the activity thread when possible, else fall back to a plain recreate
                recreate: {
                    // The reflective path needs performRestart on 26 and 27, and at least one of
                    // the two stop methods on every level. Otherwise it jumps straight to the
                    // plain recreate.
                    if ((relaunch && performRestart == null)
                            || (RestartCompat.stopMethod == null && RestartCompat.legacyStopMethod == null)) {
                        break recreate;
                    }
                    Object token;
                    Object thread;
                    Application application;
                    RecreateCallbacks callbacks;
                    try {
                        // Token and thread are read by reflection. A null for either, or any throw
                        // while reading them or registering the callbacks, also falls back.
                        token = RestartCompat.tokenField.get(activity);
                        if (token == null) {
                            break recreate;
                        }
                        thread = RestartCompat.threadField.get(activity);
                        if (thread == null) {
                            break recreate;
                        }
                        application = activity.getApplication();
                        // Registered on the application before the restart, so the callbacks are
                        // in place for the lifecycle calls the restart produces.
                        callbacks = new RecreateCallbacks(activity);
                        application.registerActivityLifecycleCallbacks(callbacks);
                    } catch (Throwable throwable) {
                        break recreate;
                    }
                    Handler handler = RestartCompat.mainHandler;
                    try {
                        // A kind-1 action carrying the token is queued on the main handler before
                        // the restart begins.
                        handler.post(new ActivityActionRunnable(callbacks, 1, token));
                        try {
                            if (relaunch) {
                                // Nine arguments, with the token first and the rest null, zero or
                                // false.
                                Object[] objectArray = new Object[]{token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE};
                                performRestart.invoke(thread, objectArray);
                            } else {
                                activity.recreate();
                            }
                        } finally {
                            // Sits in finally, so the kind-2 action, which receives the
                            // application and callbacks, is queued even when invoke or recreate
                            // throws.
                            handler.post(new ActivityActionRunnable(application, 2, callbacks));
                        }
                        return;
                    } catch (Throwable throwable) {
                        // falls through to the plain recreate below
                    }
                }
                // Reached on any failed precondition or throw above. If the restart call itself
                // threw, this recreate runs after the kind-2 action was already queued.
                activity.recreate();
                return;
            }
            // Detaches the surface from every listener's target before releasing it, so no
            // listener holds a released Surface. Both fields are then cleared, so a second run
            // finds nothing to release.
            case 19: {
                VideoSurface videoSurface = (VideoSurface) this.target;
                Surface surface = videoSurface.surface;
                if (surface != null) {
                    // CopyOnWriteArrayList iterates a snapshot, so listeners added or removed
                    // during the loop don't disturb it.
                    Iterator iterator = ((CopyOnWriteArrayList<Listener>) videoSurface.listeners).iterator();
                    while (iterator.hasNext()) {
                        ((Listener) iterator.next()).target.setSurface(null);
                    }
                }
                SurfaceTexture texture = videoSurface.texture;
                if (texture != null) {
                    texture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                videoSurface.texture = null;
                videoSurface.surface = null;
                return;
            }
            case 18: {
                VisitCountSource visitCountSource = (VisitCountSource) this.target;
                visitCountSource.count = visitCountSource.count - 1;
                return;
            }
            case 17: {
                this.decrementLatch();
                return;
            }
            case 16: {
                ((Updater) this.target).update();
                return;
            }
            // The checks on A_2 run in order. When j is zero, it sets k and sends ON_PAUSE through
            // d. Then, only if i is zero and k is true, it sends ON_STOP and sets l, so ON_STOP
            // can follow an ON_PAUSE sent by an earlier run.
            case 15: {
                A_2 processOwner = (A_2) this.target;
                int resumed = processOwner.j;
                t_2 registry = processOwner.n;
                if (resumed == 0) {
                    processOwner.k = true;
                    registry.d(androidx.lifecycle.l_2.ON_PAUSE);
                }
                if (processOwner.i != 0) return;
                if (!processOwner.k) return;
                registry.d(androidx.lifecycle.l_2.ON_STOP);
                processOwner.l = true;
                return;
            }
            case 14: {
                Iterator iterator = ((H_2) this.target).n.iterator();
                if (!iterator.hasNext()) return;
                iterator.next().getClass();
                throw new ClassCastException();
            }
            // The saved Bundle is handed to X.m.b and l is cleared afterward, so the same Bundle
            // is not handed over again.
            case 13: {
                androidx.fragment.app.q_2 fragment = (androidx.fragment.app.q_2) this.target;
                P_2 viewOwner = fragment.X;
                Bundle savedState = fragment.l;
                viewOwner.m.b(savedState);
                fragment.l = null;
                return;
            }
            case 12: {
                androidx.emoji2.text.p_2 fontLoader = (androidx.emoji2.text.p_2) this.target;
                // If p is already null under lock l there is nothing to report to, so the fetch is
                // skipped.
                synchronized (fontLoader.l) {
                    if (fontLoader.p == null) {
                        return;
                    }
                }
                try {
                    Threads result = fontLoader.c();
                    int n = result.statusCode;
                    if (n == 2) {
                        synchronized (fontLoader.l) {
                        }
                    }
                    // Any status other than 0 is thrown, which sends it to the failure branch
                    // below.
                    if (n != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + n + ")");
                    }
                    EmojiMetadata emojiMetadata;
                    try {
                        int traceState = TraceState.state;
                        // Trace sections nest, with the outer one covering typeface building and
                        // the inner one covering metadata creation. Each catch ends its own
                        // section before rethrowing, so begin and end calls stay paired on every
                        // path.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontRequestHelper fontRequestHelper = fontLoader.k;
                        Context context = fontLoader.i;
                        fontRequestHelper.getClass();
                        Threads[] fonts = new Threads[]{result};
                        Typeface typeface = TypefaceFactory.impl.createTypeface(context, fonts, 0);
                        MappedByteBuffer byteBuffer = MediaSourceHelper.mapFile(fontLoader.i, result.path);
                        // A null buffer from mapping the font file, or a null typeface, counts as
                        // failure.
                        if (byteBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            emojiMetadata = new EmojiMetadata(typeface, byteBuffer);
                        } catch (Throwable throwable) {
                            int sectionState = TraceState.state;
                            Trace.endSection();
                            throw throwable;
                        }
                        Trace.endSection();
                    } catch (Throwable throwable) {
                        int traceState = TraceState.state;
                        Trace.endSection();
                        throw throwable;
                    }
                    Trace.endSection();
                    // p is read again and null-checked under lock l rather than reusing the first
                    // read.
                    synchronized (fontLoader.l) {
                        app.emoji.EmojiCallback emojiCallback = fontLoader.p;
                        if (emojiCallback != null) {
                            emojiCallback.I(emojiMetadata);
                        }
                    }
                    fontLoader.a();
                } catch (Throwable throwable) {
                    synchronized (fontLoader.l) {
                        app.emoji.EmojiCallback emojiCallback = fontLoader.p;
                        if (emojiCallback != null) {
                            emojiCallback.H(throwable);
                        }
                    }
                    fontLoader.a();
                }
                return;
            }
            case 11: {
                Flusher.flush((Flusher) this.target);
                return;
            }
            // Runs the stored runnable and then clears it, so a later run with nothing stored
            // returns at once. If run throws, the field keeps its value.
            case 10: {
                androidx.activity.k_2 runnableHolder = (androidx.activity.k_2) this.target;
                Runnable runnable = runnableHolder.j;
                if (runnable == null) return;
                runnable.run();
                runnableHolder.j = null;
                return;
            }
            case 9: {
                ((PlayerView) this.target).invalidate();
                return;
            }
            case 8: {
                ((Popup) this.target).refresh();
                return;
            }
            case 7: {
                ((Refresher) this.target).refresh(false);
                return;
            }
            // Once idle time reaches 300000 ms (five minutes), marks the session timed out and
            // resets the counter. At 299999 ms nothing happens.
            case 6: {
                Watchdog watchdog = (Watchdog) this.target;
                if (watchdog.idleMillis < 300000L) {
                    return;
                }
                ((Session) watchdog.holder.value).timedOut = true;
                watchdog.idleMillis = 0L;
                return;
            }
            case 5: {
                Controller controller = (Controller) this.target;
                Snapshot snapshot = controller.snapshot();
                // One snapshot serves both as the post argument and inside the Dispatch, so both
                // refer to the same state.
                controller.post(snapshot, 1028, new Dispatch(snapshot, 13));
                controller.notifier.flush();
                return;
            }
            case 4: {
                // Trim the disk cache once it grows past its limit
                File[] fileArray = ((File) ((ImageLoader) this.target).diskCacheDir).listFiles();
                // listFiles gives null when the directory is missing or cannot be listed, and then
                // nothing is trimmed.
                if (fileArray == null) return;
                int n = fileArray.length;
                long l = 0L;
                for (int i = 0; i < n; ++i) {
                    l += fileArray[i].length();
                }
                // Trimming starts only above 125829120 bytes (120 MiB). It deletes in the order
                // SortComparator(11) gives until the total is at most 100663296 bytes (96 MiB).
                // With 130 MiB in 10 MiB files, four files go (130, 120, 110, 100), and 90 ends
                // the loop.
                if (l <= 125829120L) return;
                Arrays.sort(fileArray, new SortComparator(11));
                int n2 = fileArray.length;
                for (int i = 0; i < n2; ++i) {
                    File file = fileArray[i];
                    if (l <= 100663296L) return;
                    l -= file.length();
                    file.delete();
                }
                return;
            }
            case 3: {
                SplashActivity splashActivity = (SplashActivity) this.target;
                // The finished flag makes the move to MainActivity happen once, even if this task
                // is posted more than once.
                if (splashActivity.finished) return;
                if (splashActivity.isFinishing()) {
                    return;
                }
                splashActivity.finished = true;
                splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                splashActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                splashActivity.finish();
                return;
            }
            case 2: {
                View view = (View) this.target;
                // Tries to move focus rightward first. If no view takes it, it falls back to a
                // plain focus request.
                if (!view.requestFocus(View.FOCUS_RIGHT)) {
                    view.requestFocus();
                }
                return;
            }
            case 1: {
                DetailActivity detailActivity = (DetailActivity) this.target;
                // Hidden before the finishing check, so the loading view goes away even for a
                // finishing activity. Binding happens only for a live one.
                detailActivity.loadingView.setVisibility(View.GONE);
                if (detailActivity.isFinishing()) return;
                detailActivity.bindMovie();
                return;
            }
            // Resumes playback after NetworkWatcher reports a network, and does nothing unless a
            // recovery is pending and the player exists.
            case 0: {
                NetworkWatcher networkWatcher = (NetworkWatcher) this.target;
                PlayerActivity playerActivity = networkWatcher.activity;
                if (!playerActivity.recoveryPending) return;
                if (playerActivity.player == null) return;
                playerActivity.optionsPanel.setVisibility(View.GONE);
                RetryState progress = playerActivity.retryState;
                // Progress tracking restarts from status 0 and position -1 before seeking to live.
                progress.status = 0;
                progress.lastPosition = -1L;
                playerActivity.showMessage("Conexi\u00f3n recuperada, reanudando\u2026");
                playerActivity.restartPlayback();
                return;
            }
        }
    }
}
