/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.video;

import android.graphics.SurfaceTexture;

public class GlSurfaceHost {
    public GlSurfaceHost(Object... args) { }
    public SurfaceTexture surfaceTexture;
    public android.view.Surface surface;
    public java.util.List<Object> listeners;
}
