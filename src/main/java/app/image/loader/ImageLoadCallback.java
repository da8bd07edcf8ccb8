/*
 * Single-method listener that ImageLoader and ImageDisplayTask call to report whether a load put a
 * bitmap into its view.
 */
package app.image.loader;

public interface ImageLoadCallback {
    /**
     * Llamado cuando termina una carga de imagen.
     *
     * @param success true si la imagen se mostró en la vista; false si no.
     */
    void onImageLoaded(boolean success);
}
