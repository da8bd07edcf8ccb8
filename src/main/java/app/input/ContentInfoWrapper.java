/*
 * Adapts the platform InputContentInfo to the ContentInfo interface by forwarding each call to the
 * wrapped object. getInfo returns that object itself, which CallbackAdapter stores as a Parcelable
 * in the extras.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoWrapper implements ContentInfo {
    public final InputContentInfo setContent;

    public ContentInfoWrapper(Object setContent) {
        this.setContent = (InputContentInfo) setContent;
    }

    @Override
    public final void requestPermission() {
        this.setContent.requestPermission();
    }

    @Override
    public final Uri linkUri() {
        return this.setContent.getLinkUri();
    }

    @Override
    public final ClipDescription description() {
        return this.setContent.getDescription();
    }

    @Override
    public final Object getInfo() {
        return this.setContent;
    }

    @Override
    public final Uri contentUri() {
        return this.setContent.getContentUri();
    }

    /**
     * Builds a new platform object from the content URI, description and link URI.
     */
    public ContentInfoWrapper(Uri setContent, ClipDescription clip, Uri linkUri) {
        this.setContent = new InputContentInfo(setContent, clip, linkUri);
    }
}
