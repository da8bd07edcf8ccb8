/*
 * Loads images into ImageViews through a memory cache, a disk cache directory and a fixed thread
 * pool. load tags the view with a url#width key and shows a memory-cache hit at once. On a miss it
 * submits an ImageLoadTask and records the task's Future in pendingRequests. The task downloads
 * and decodes on a worker, and an ImageDisplayTask then applies the result on the main thread if
 * the tag still matches. cancelRequest runs at the start of each load and clears the tag and
 * cancels the Future, so an older request with a different key cannot show. The handler, cache and
 * executor fields are typed Object and cast at each use, because the second constructor stores an
 * activity and theme defaults in them.
 */
package app.image.loader;

import app.callbacks.DispatchRunnable;

import theme.AppTheme;
import theme.ThemeDefaults;

import app.http.TextUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.symeno.player.R;
import com.symeno.player.player.PlayerActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import text.Strings;

/**
 * Cargador de imágenes.
 *
 * <p><b>Arquitectura general:</b>
 * <ul>
 *   <li>Caché L1 en memoria (LruCache) limitada a 1/8 del heap (1/10 en equipos con poca RAM).</li>
 *   <li>Caché L2 en disco (carpeta {@code cacheDir/img}).</li>
 *   <li>Descarga en segundo plano con {@link HttpURLConnection}.</li>
 *   <li>Cancelación explícita de tareas cuando se recicla una {@link ImageView}.</li>
 * </ul>
 */
public final class ImageLoader {

    /** Singleton. */
    public static ImageLoader instance;

    /** Handler del hilo principal — para despachar resultados a la UI. */
    public final Object mainHandler;

    /** Caché en memoria de mapa de bits decodificados (KiB). */
    public final Object memoryCache;

    /** Directorio raíz de la caché en disco ({@code cacheDir/img/}). */
    public File diskCacheDir;

    /** Pool de hilos de trabajo que descargan y decodifican imágenes. */
    public final Object executor;

    /** Mapa de vistas → futuros de tareas pendientes. */
    public HashMap pendingRequests;

    /**
     * Equipos con poca memoria (isLowRamDevice o memoryClass ≤ 128 MB) usan 1/10 del heap,
     * decodifican en RGB_565 y usan 2 hilos de trabajo en vez de 4.
     */
    public boolean lowMemoryDevice;

    /**
     * lowMemoryDevice must be set before the cache size and thread count are computed, since both
     * read it; decodeSampledBitmap also reads it later.
     */
    public ImageLoader(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        pendingRequests = new HashMap<>();
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager counts as not low-memory; a memory class of exactly 128 MB counts
        // as low-memory.
        lowMemoryDevice = am != null
                && (am.isLowRamDevice() || am.getMemoryClass() <= 128);

        // Bounded memory cache in KiB: max heap divided by 8 (10 on low-RAM devices).
        final int maxMemKB = (int) (Runtime.getRuntime().maxMemory() / 1024
                / (lowMemoryDevice ? 10 : 8));
        // With a 256 MiB max heap on a normal device, 268435456 / 1024 = 262144 KiB, and dividing
        // by 8 gives 32768 KiB, so about 32 MiB of bitmaps as measured by BitmapLruCache.sizeOf.
        memoryCache = new BitmapLruCache(maxMemKB);

        // Disk cache directory.
        diskCacheDir = new File(context.getCacheDir(), "img");
        diskCacheDir.mkdirs();

        // Worker thread count: 2 on low-RAM devices, 4 otherwise.
        final int threadCount = lowMemoryDevice ? 2 : 4;
        // Core and maximum sizes are equal and the queue accepts every task, so the pool stays at
        // threadCount; allowCoreThreadTimeOut lets even those threads exit after 30 idle seconds.
        executor = new ThreadPoolExecutor(
                threadCount, threadCount, 30L, TimeUnit.SECONDS,
                new TaskDeque()
        );
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);

        // One-off background job for this loader.
        Executors.newSingleThreadExecutor().execute(new DispatchRunnable(4, this));
    }

    /** Retorna la instancia global. */
    public static synchronized ImageLoader getInstance(Context context) {
        // The class lock makes the null check and the assignment atomic, so concurrent first calls
        // build only one loader; the Context passed to later calls is ignored.
        if (instance == null) {
            // Usamos el contexto de aplicación para evitar leaks de Activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    // ── Carga de imágenes con caché ─────────────────────────────────────

    /**
     * Carga una imagen en el {@link ImageView} proporcionado.
     *
     * <p>Flujo:
     * <ol>
     *   <li>Cancela cualquier carga previa para esta vista.</li>
     *   <li>Si la URL está vacía → muestra imagen nula y notifica false.</li>
     *   <li>La clave del caché es {@code url + "#" + reqWidth}.</li>
     *   <li><b>Camino rápido:</b> si el Bitmap ya está en {@code memoryCache},
     *       se muestra inmediatamente dentro de la llamada principal y se
     *       notifica true.</li>
     *   <li><b>Camino lento:</b> se muestra un placeholder nulo y se envía
     *       una {@link ImageLoadTask} al executor en segundo plano.</li>
     * </ol>
     *
     * @param url       dirección de la imagen (sólo se descargan las que empiezan con "http").
     * @param view      {@link ImageView} destino.
     * @param reqWidth  ancho mínimo en píxeles para el muestreo (downsampling).
     * @param reqHeight alto mínimo en píxeles.
     * @param callback  notificación opcional de carga completada o fallida.
     */
    public void load(String url, ImageView view, int reqWidth, int reqHeight, ImageLoadCallback callback) {
        // Cancel any previous request for this view.
        cancelRequest(view);

        // Invalid URL.
        if (TextUtils.isBlank(url)) {
            // A blank URL clears the image without touching the memory cache or the executor;
            // cancelRequest has already set the tag to null.
            view.setImageDrawable(null);
            if (callback != null) callback.onImageLoaded(false);
            return;
        }

        // Height is not part of the key, so loads of the same URL and width with different heights
        // share one cached bitmap; a URL u with width 200 gives u#200.
        String cacheKey = url + "#" + reqWidth;
        // The tag must be set before the task is submitted, because ImageDisplayTask compares it
        // with cacheKey to decide whether the result still belongs to this view.
        view.setTag(R.id.image_loader_tag, cacheKey);

        // Check L1 memory cache.
        Bitmap cached = ((BitmapLruCache) memoryCache).get(cacheKey);
        if (cached != null) {
            // A hit is shown synchronously, without the fade used by ImageDisplayTask, and nothing
            // is added to pendingRequests.
            view.setImageBitmap(cached);
            if (callback != null) callback.onImageLoaded(true);
            return;
        }

        // Not in cache — set placeholder and submit a task.
        view.setImageDrawable(null);
        // The Future is stored under the view so cancelRequest can find and cancel it;
        // ImageDisplayTask or the next load for the view removes it.
        Future future = ((ThreadPoolExecutor) executor).submit(new ImageLoadTask(
                this, url, reqWidth, reqHeight, cacheKey, view, callback));
        synchronized (pendingRequests) {
            pendingRequests.put(view, future);
        }
    }

    /**
     * Cancela cualquier descarga de imagen pendiente para la vista indicada.
     *
     * @param view {@link ImageView} cuya carga queremos cancelar.
     */
    public void cancelRequest(ImageView view) {
        view.setTag(R.id.image_loader_tag, null); // marcar como cancelado
        Future future;
        synchronized (pendingRequests) {
            future = (Future) pendingRequests.remove(view);
        }
        if (future != null) {
            // cancel(false) does not interrupt a task that is already running; that task still
            // posts its display task, which is skipped when the tag no longer matches.
            future.cancel(false);
        }
    }

    // ── L2 disk cache ─────────────────────────

    /**
     * Descarga una imagen a disco siguiendo hasta 5 redirecciones. Escribe en un
     * archivo temporal {@code .tmp} y al final lo renombra. Rechaza imágenes de
     * más de 8 MiB.
     */
    public static void download(String url, File file) throws IOException {
        // At most five connections are made: five redirects in a row end the loop and throw
        // "demasiadas redirecciones".
        int redirects = 0;
        while (redirects < 5) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(12000);
            connection.setRequestProperty("User-Agent", "RumbaPlayer/0.3.0 (Android)");
            int responseCode = connection.getResponseCode();
            // A 3xx response without a Location header falls through to the non-200 check and is
            // thrown as an HTTP error.
            if (responseCode >= 300 && responseCode < 400 && connection.getHeaderField("Location") != null) {
                // Relative Location values are resolved against the URL that was just requested,
                // so the next attempt always uses an absolute URL.
                url = new URL(new URL(url), connection.getHeaderField("Location")).toString();
                connection.disconnect();
                redirects++;
                continue;
            }
            if (responseCode != 200) {
                connection.disconnect();
                throw new IOException("HTTP " + responseCode);
            }
            // 8388608 bytes is 8 MiB; an unknown length (-1) passes this check and is limited
            // instead by the byte count in the copy loop.
            if (connection.getContentLength() > 8388608L) {
                connection.disconnect();
                throw new IOException("imagen demasiado grande");
            }
            // Writing to file.tmp keeps a partial download from appearing under the cache name
            // that ImageLoadTask checks.
            File tmpFile = new File(file.getPath() + ".tmp");
            try (InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                 FileOutputStream outputStream = new FileOutputStream(tmpFile)) {
                byte[] buffer = new byte[16384];
                long totalBytesRead = 0L;
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 at the end of the stream; the <= 0 test also stops on 0.
                    if (read <= 0) {
                        break;
                    }
                    totalBytesRead += read;
                    if (totalBytesRead > 8388608L) {
                        throw new IOException("imagen demasiado grande");
                    }
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                // The streams are closed by try-with-resources before this finally runs, and the
                // connection is disconnected whether the copy succeeds or throws.
                connection.disconnect();
            }
            if (!tmpFile.renameTo(file)) {
                throw new IOException("no se pudo guardar");
            }
            return;
        }
        throw new IOException("demasiadas redirecciones");
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes for real with
     * a power-of-two inSampleSize. Returns null when the bounds pass reports no width.
     */
    public Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) throws IOException {
        // decodifica los límites (dimensiones)
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            BitmapFactory.decodeStream(inputStream, null, options);
        }
        if (options.outWidth <= 0) return null;

        // Encuentra el muestreo adecuado
        int inSampleSize = 1;
        // The sample size doubles while halving again still meets both requested sizes. A
        // 4000x3000 image with 500x500 requested goes 1, 2, 4, then stops because 3000/8 = 375 <
        // 500, so inSampleSize is 4 and about 1000x750 is decoded.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth &&
                options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }

        // Decodificar el Bitmap con el muestreo encontrado
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = inSampleSize;
        decodeOptions.inPreferredConfig = lowMemoryDevice
                ? Bitmap.Config.RGB_565   // half the bytes per pixel
                : Bitmap.Config.ARGB_8888;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        }
    }

    /** Uso alternativo de esta clase: guarda la actividad y los valores por defecto del tema. */
    public ImageLoader(PlayerActivity activity) {
        // This constructor sets only the three Object fields; diskCacheDir and pendingRequests
        // stay null and lowMemoryDevice stays false.
        memoryCache = activity;
        AppTheme theme = AppTheme.INSTANCE;
        executor = ThemeDefaults.PRIMARY;
        mainHandler = ThemeDefaults.SECONDARY;
    }
}
