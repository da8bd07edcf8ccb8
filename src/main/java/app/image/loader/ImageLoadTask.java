/*
 * Builds the bitmap for one load request on a worker thread. The file it looks for sits in the
 * loader's disk cache directory and is named from a hashed key of the URL. When that file is
 * missing or empty and the URL starts with "http", it is downloaded first, and the result is then
 * decoded and downsampled toward the requested size. Any throwable in that work deletes the cache
 * file and leaves the bitmap null. A decoded bitmap is stored in the memory cache under cacheKey,
 * and an ImageDisplayTask carrying the result, null or not, is posted to the loader's main
 * handler.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;

import app.http.TextUtils;

/**
 * Tarea que se ejecuta en un hilo secundario. Se encarga de:
 * 1. Verificar si la imagen existe en el disco (caché de disco).
 * 2. Si no existe y la URL es http, la descarga usando {@link ImageLoader#download(String, File)}.
 * 3. Decodifica la imagen en memoria (con escalado).
 * 4. Guarda el Bitmap en la caché LRU y envía un
 *    {@link ImageDisplayTask} al hilo principal para mostrarlo en la vista.
 */
public final class ImageLoadTask implements Runnable {
    public final ImageLoader loader;
    public final String url;
    public final int reqWidth;
    public final int reqHeight;
    public final String cacheKey;
    public final ImageView view;
    public final ImageLoadCallback callback;

    public ImageLoadTask(ImageLoader loader, String url, int reqWidth, int reqHeight, String cacheKey,
                         ImageView view, ImageLoadCallback callback) {
        this.loader = loader;
        this.url = url;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.cacheKey = cacheKey;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void run() {

        final var reqWidth  = this.reqWidth;
        final var reqHeight = this.reqHeight;

          // Check disk cache.
          String diskKey = TextUtils.hashedKey("i", url);
          // The file name depends only on the URL, not on reqWidth or reqHeight, so one downloaded
          // file serves every requested size of the same image.
          File cacheFile = new File(loader.diskCacheDir, diskKey.substring(2));

          Bitmap bitmap = null;
          try {
              // An empty file counts as absent and is fetched again when the URL starts with
              // "http"; for other URLs the bitmap stays null.
              if (cacheFile.exists() && cacheFile.length() != 0L) {
                  cacheFile.setLastModified(System.currentTimeMillis()); // refresca la fecha de uso
                  // decodeSampledBitmap returns null when the bounds can't be read, which skips
                  // the memory cache but still posts the display task with a null bitmap.
                  bitmap = loader.decodeSampledBitmap(cacheFile, reqWidth, reqHeight);
              } else if (url.startsWith("http")) {
                  // download writes to a .tmp file and renames it only after it is complete, so a
                  // file under this name is a finished download; any failure falls into the catch
                  // below.
                  ImageLoader.download(url, cacheFile);
                  bitmap = loader.decodeSampledBitmap(cacheFile, reqWidth, reqHeight);
              }
          } catch (Throwable e) {
              // Corrupt cache file or download failure — remove it.
              cacheFile.delete();
          }

          // Store in memory cache and dispatch to main thread.
          if (bitmap != null) {
              ((BitmapLruCache) loader.memoryCache).put(cacheKey, bitmap);
          }
          ((Handler) loader.mainHandler).post(new ImageDisplayTask(
                  loader, view, cacheKey, bitmap, callback
          ));
      }
}
