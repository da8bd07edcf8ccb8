/*
 * Feeds hand-made EBML bytes through a Media3 DefaultExtractorInput and checks that the app's
 * EbmlReader and VarintReader read ids, sizes and values from it. Each call continues where the
 * previous one stopped on the same input, so the order of the reads matters.
 */
package app.media.ebml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.ExtractorInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** EbmlReader and VarintReader on a real Media3 ExtractorInput over bytes made here. */
@RunWith(RobolectricTestRunner.class)
public class EbmlTest {

    /**
     * Takes ints so that bytes above 0x7F need no casts. The source is opened before it is
     * wrapped, and the input's length is the array's, so reading past the last byte reports end of
     * input.
     */
    private static ExtractorInput input(int... bytes) throws IOException {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) data[i] = (byte) bytes[i];
        ByteArrayDataSource source = new ByteArrayDataSource(data);
        source.open(new DataSpec(Uri.EMPTY));
        return new DefaultExtractorInput(source, 0, data.length);
    }

    @Test
    public void anElementsIdSizeAndValueAreRead() throws IOException {
        // The EBML header id, a one-byte size of 2 and the value 0x0102.
        ExtractorInput in = input(0x1A, 0x45, 0xDF, 0xA3, 0x82, 0x01, 0x02);
        EbmlReader reader = new EbmlReader();
        // The second flag decides whether the length marker is stripped. Here it is kept, so the
        // four-byte id reads back whole; on the next read the marker bit of 0x82 is removed,
        // leaving 2.
        assertEquals(0x1A45DFA3L, reader.varintReader.readVarint(in, false, false, 4));
        assertEquals(2L, reader.varintReader.readVarint(in, false, true, 8));
        assertEquals(258L, reader.readLong(in, 2));
        // With the first flag set, a read at the end of the seven bytes returns -1 instead of
        // throwing.
        assertEquals(-1L, reader.varintReader.readVarint(in, true, false, 4));
    }

    @Test
    public void aTooLongOrUnmarkedVarintIsRefused() throws IOException {
        VarintReader varints = new VarintReader();
        ExtractorInput in = input(0x01, 0, 0, 0, 0, 0, 0, 5, 0x00);
        // 0x01 has its marker bit in the last place, which announces eight bytes, more than the 4
        // allowed. So the result is -2 and readState goes back to 0 for the next read.
        assertEquals(-2L, varints.readVarint(in, false, false, 4));
        assertEquals(0, varints.readState);
        // The refused read consumed the 0x01, so skipping seven lands on the final 0x00, a first
        // byte with no marker bit at all.
        in.skipFully(7);
        assertThrows(IllegalStateException.class, () -> varints.readVarint(in, false, false, 8));
    }
}
