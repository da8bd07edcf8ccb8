/*
 * Wraps an input connection so that content committed by an input method goes first to a
 * CallbackAdapter. It reaches the wrapped connection only when that adapter declines it.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import compat.PlaybackSettings;

public final class ContentInputConnectionCompat extends InputConnectionWrapper {
    public final CallbackAdapter mOnCommitCallback;

    public ContentInputConnectionCompat(InputConnection target, CallbackAdapter onCommitCallback) {
        // Passing false makes the wrapper immutable, so its target cannot be replaced later.
        super(target, false);
        this.mOnCommitCallback = onCommitCallback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        PlaybackSettings request = null;
        // The request stays null when there is no content info or the SDK is below 25.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            request = new PlaybackSettings(3, new ContentInfoWrapper(inputContentInfo));
        }
        if (this.mOnCommitCallback.insertContent(request, flags, opts)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
