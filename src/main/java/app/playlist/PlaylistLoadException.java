/*
 * Wraps an ErrorDetail in an IOException, reusing its message and keeping the detail in failure
 * for callers.
 */
package app.playlist;

import app.errors.ErrorDetail;

import java.io.IOException;

public final class PlaylistLoadException extends IOException {
    public final ErrorDetail failure;

    public PlaylistLoadException(ErrorDetail errorDetail, Throwable exception) {
        super(errorDetail.message, exception);
        this.failure = errorDetail;
    }
}
