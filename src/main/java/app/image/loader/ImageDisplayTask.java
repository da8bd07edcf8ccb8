/*
 * Completes the work of an ImageLoadTask on the main thread. It shares two pieces of state with
 * ImageLoader.load and cancelRequest: the pendingRequests map, which each of them locks on the map
 * object, and the view tag that load sets and cancelRequest clears. That tag decides whether the
 * result still belongs to the view.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.symeno.player.R;

/**
 * Tarea que se ejecuta en el hilo principal (Main Thread). Se encarga de:
 * 1. Limpiar la entrada en {@code pendingRequests}.
 * 2. Verificar que la etiqueta de la vista (`view.getTag()`) coincida con
 *    la clave esperada (`cacheKey`), por si la vista fue reciclada mientras
 *    se cargaba la imagen.
 * 3. Si el bitmap se decodificó correctamente, lo muestra con un fundido de entrada.
 * 4. Notifica al callback, si hay uno.
 */
public final class ImageDisplayTask implements Runnable {
    public final ImageLoader loader;
    public final ImageView view;
    public final String cacheKey;
    public final Bitmap bitmap;
    public final ImageLoadCallback callback;

    public ImageDisplayTask(ImageLoader loader, ImageView view, String cacheKey, Bitmap bitmap,
                            ImageLoadCallback callback) {
        this.loader = loader;
        this.view = view;
        this.cacheKey = cacheKey;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ImageLoader loader = this.loader;
        ImageView view = this.view;
        String cacheKey = this.cacheKey;
        Bitmap bitmap = this.bitmap;
        ImageLoadCallback callback = this.callback;
        // Locks the same map object that load and cancelRequest lock, since the map is a plain
        // HashMap.
        synchronized (loader.pendingRequests) {
            loader.pendingRequests.remove(view);
        }
        // cancelRequest sets the tag to null and a later load for another URL or width sets a
        // different key, so either case makes this false and both the image and the callback are
        // skipped.
        if (cacheKey.equals(view.getTag(R.id.image_loader_tag))) {
            if (bitmap != null) {
                // Starting from alpha 0 produces the 180 ms fade-in; the memory-cache hit path in
                // load shows its bitmap without this animation.
                view.setAlpha(0.0F);
                view.setImageBitmap(bitmap);
                view.animate().alpha(1.0F).setDuration(180L).start();
            }
            if (callback != null) {
                // Reports false when no bitmap was decoded, but only for views still waiting on
                // this key.
                callback.onImageLoaded(bitmap != null);
            }
        }
    }
}
