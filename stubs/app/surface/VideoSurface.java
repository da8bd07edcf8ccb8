/*
 * Stand-in: a library internal that DispatchRunnable names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.surface;

import android.graphics.SurfaceTexture;

public class VideoSurface {
    public VideoSurface(Object... args) { }
    public Object listeners;
    public SurfaceTexture texture;
    public android.view.Surface surface;
}
