/*
 * A minimal view of committed content: its URIs, description, permission request and raw platform
 * object.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfo {
    void requestPermission();

    Uri linkUri();

    ClipDescription description();

    Object getInfo();

    Uri contentUri();
}
