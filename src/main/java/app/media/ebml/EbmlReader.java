/*
 * Holds the reader state for EBML parsing: a scratch buffer, a master-element stack, a varint
 * reader, and fields for timestamp, element size, element depth and output. readLong uses the
 * scratch buffer to read a fixed number of bytes from an ExtractorInput and returns them as one
 * big-endian integer.
 */
package app.media.ebml;

import java.io.IOException;
import java.util.ArrayDeque;

import base.PlaybackSettings;
import androidx.media3.extractor.ExtractorInput;

/** Lector de elementos EBML. */
public final class EbmlReader {
    // Buffer temporal utilizado para almacenar bytes crudos al leer datos del stream.
    public final byte[] scratch = new byte[8];

    public final ArrayDeque ebmlMasterStack = new ArrayDeque<>();

    // Lector de enteros de longitud variable.
    public final VarintReader varintReader = new VarintReader();

    public long timestamp;

    public int elementSize;

    public int elementDepth;

    public PlaybackSettings output;

    /** Lee {@code bytes} bytes del input como un entero largo (big-endian). */
    public long readLong(ExtractorInput input, int bytes) throws IOException {
        byte[] data = scratch;
        input.readFully(data, 0, bytes, false);
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            // Each step shifts the value left by eight and ORs in the next unsigned byte, so the
            // bytes 0x01 0x02 give 0x0102 = 258; bytes can be at most 8, the size of scratch.
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }
}
