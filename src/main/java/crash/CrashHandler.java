/*
 * Writes an uncaught exception to the app log before the previous handler ends the process.
 */
package crash;

import app.image.loader.AppLog;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        AppLog.error("fallo no controlado en " + thread.getName(), e);
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
