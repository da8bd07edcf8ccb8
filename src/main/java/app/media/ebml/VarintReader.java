/*
 * Decodes variable-length integers whose byte count is given by the first set bit of the leading
 * byte. readVarint reads that byte into the shared scratch array and maps it through
 * findLengthMask to a length. It then reads the remaining bytes into the same array and passes
 * them to parseVarint. readState records that the length byte has already been consumed, so if
 * reading the remaining bytes throws, the next call skips straight to them.
 */
package app.media.ebml;

import java.io.IOException;

import androidx.media3.extractor.ExtractorInput;

/** Lee enteros de longitud variable propios del formato EBML. */
public final class VarintReader {

    /**
     * Index i holds the marker bit for a length of i + 1 bytes: 0x80 means one byte and 0x01 means
     * eight.
     */
    public static final long[] lengthMasks = {0x80L, 0x40L, 0x20L, 0x10L, 0x8L, 0x4L, 0x2L, 0x1L};

    public final byte[] scratch = new byte[8];
    public int varintLength;
    /**
     * 0 means the next call starts by reading the length byte; 1 means scratch[0] and varintLength
     * are already set from an earlier call.
     */
    public int readState;

    /**
     * Lee un entero de longitud variable desde el input.
     *
     * @param input     fuente de datos
     * @param allowEof  si true, devuelve -1 al llegar al final del stream
     * @param isSigned  si true, se quita la máscara de longitud del primer byte
     * @param maxLength longitud máxima válida del varint
     * @return el entero leído, -1 si se terminó el stream, o -2 si el varint supera {@code maxLength}
     */
    public long readVarint(ExtractorInput input, boolean allowEof, boolean isSigned, int maxLength)
            throws IOException {
        if (readState == 0) {
            // Necesitamos al menos 1 byte para determinar la longitud
            if (!input.readFully(scratch, 0, 1, allowEof)) {
                return -1L;
            }
            varintLength = findLengthMask(scratch[0] & 0xFF);
            if (varintLength == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            readState = 1;
        }
        // A length above maxLength resets the state and returns -2 before any of the remaining
        // bytes are read.
        if (varintLength > maxLength) {
            readState = 0;
            return -2L;
        }
        if (varintLength != 1) {
            input.readFully(scratch, 1, varintLength - 1, /* allowEndOfInput= */ false);
        }
        readState = 0;
        return parseVarint(varintLength, isSigned, scratch);
    }

    /**
     * Busca la máscara de longitud para el primer byte del varint.
     *
     * <p>La longitud del varint en bytes la indica el primer bit en 1 del primer byte,
     * contando desde el más alto.
     *
     * @param firstByte primer byte.
     * @return la longitud de los datos en bytes, o -1 si ninguna máscara coincidió.
     */
    public static int findLengthMask(int firstByte) {
        // Scans from the high bit down: 0x1A (0001 1010) first matches 0x10 at i = 3 and gives
        // length 4; a zero byte matches no mask and gives -1.
        for (int i = 0; i < 8; i++) {
            if ((lengthMasks[i] & firstByte) != 0) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Procesa los bytes de un varint de longitud {@code varintLength}. Si {@code isSigned} es
     * verdadero, la máscara de longitud se remueve del byte de más a la izquierda.
     *
     * @param varintLength la longitud del varint en bytes.
     * @param isSigned     si true, se quita la máscara de longitud.
     * @return valor del varint.
     */
    public static long parseVarint(int varintLength, boolean isSigned, byte[] scratch) {
        long value = scratch[0] & 0xFFL;
        if (isSigned) {
            // Clears only the marker bit: for the two bytes 0x41 0x23, mask 0x40 leaves 0x01, and
            // the loop then yields 0x0123 = 291.
            value &= ~(lengthMasks[varintLength - 1]);
        }
        for (int i = 1; i < varintLength; i++) {
            value = value << 8 | (scratch[i] & 0xFFL);
        }
        return value;
    }
}
