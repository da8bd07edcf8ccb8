/*
 * Memory cache of decoded bitmaps keyed by string, measured in KiB, so the capacity passed to the
 * constructor is a KiB budget.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Caché LRU de bitmaps decodificados.
 *
 * <p><b>Tamaño:</b> En KiB.
 */
public final class BitmapLruCache extends LruCache<String, Bitmap> {
    @Override
    public final int sizeOf(String key, Bitmap value) {
        // Integer division: a 1000-byte bitmap counts as 0 KiB and a 4 MiB bitmap as 4096.
        return value.getByteCount() / 1024;
    }

    public BitmapLruCache(int maxSizeKb) {
        super(maxSizeKb);
    }
}
