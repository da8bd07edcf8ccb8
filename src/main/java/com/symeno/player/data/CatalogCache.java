/*
 * Writes each parsed catalog to disk as a GZIP-compressed Java-serialized file, one per list id,
 * in a catalogs folder inside the app files directory. PlaylistRepository reads these files back
 * in loadCatalog and deletes them in removeSource. save is the only method here that writes them.
 */
package com.symeno.player.data;

import com.symeno.player.core.model.Catalog;

import app.image.loader.AppLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Caché en disco del catálogo ya parseado: un fichero comprimido por lista.
 * Cualquier fallo al escribir se registra y se ignora.
 */
public final class CatalogCache {

    private final File dir;

    public CatalogCache(File filesDir) {
        // The mkdirs result is ignored. If the folder is missing later, opening the temp file in
        // save fails, and save logs the error and returns.
        dir = new File(filesDir, "catalogs");
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
    }

    public final File fileFor(String sourceId) {
        // Every character outside letters, digits, underscore and hyphen becomes an underscore.
        // For example, id "a b/1" gives "a_b_1.bin".
        return new File(dir, sourceId.replaceAll("[^A-Za-z0-9_-]", "_") + ".bin");
    }

    /**
     * Guarda el catálogo compilado. Se escribe en un fichero temporal y luego se renombra:
     * una caída a media escritura deja la caché anterior intacta.
     */
    public final void save(String sourceId, Catalog catalog) {
        File target = fileFor(sourceId);
        File tmp = new File(target.getPath() + ".tmp");
        // The streams are layered as object stream, then GZIP, then a 64 KiB buffer, then the temp
        // file. Closing the outer stream flushes the buffer and writes the GZIP trailer before the
        // rename.
        try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(
                new BufferedOutputStream(new FileOutputStream(tmp), 64 * 1024)))) {
            out.writeObject(catalog);
        } catch (Throwable t) {
            // Throwable, no Exception: un fallo al serializar nunca se propaga.
            AppLog.error("no se pudo guardar la caché del catálogo", t);
            tmp.delete();
            return;
        }
        // La caché anterior sigue intacta hasta que la nueva está completa.
        if (!tmp.renameTo(target)) {
            AppLog.warn("no se pudo reemplazar la caché del catálogo");
        }
    }
}
