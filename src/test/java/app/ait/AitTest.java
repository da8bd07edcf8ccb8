/*
 * Tests AitSectionParser in its two modes. With 0 it decodes an application information section
 * into one AitEntry whose URL joins the base and path descriptors. With 1 it reads an event
 * message into a Media3 EventMessage. section() builds its bytes from the inside out: the
 * application's descriptors first, then the loop that holds them, then the header whose length
 * counts everything after it. The failure cases expect null for another table id, and an exception
 * for a short buffer or a string with no terminating zero.
 */
package app.ait;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** AitSectionParser on sections built here, and AitEntry through its Parcel creator. */
@RunWith(RobolectricTestRunner.class)
public class AitTest {

    /** An AIT section with one application: base URL and path descriptors, then a CRC. */
    private static byte[] section(int tableId, String base, String path) {
        // The application's bytes are collected first because their size must be written, split
        // over two bytes, into the loop entry that precedes them.
        ByteArrayOutputStream app = new ByteArrayOutputStream();
        app.write(2);
        app.write(5 + base.length());
        app.writeBytes(new byte[] {0, 3, 0, (byte) base.length()});
        app.writeBytes(base.getBytes(StandardCharsets.US_ASCII));
        app.write(0);
        app.write(21);
        app.write(path.length());
        app.writeBytes(path.getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream loop = new ByteArrayOutputStream();
        loop.writeBytes(new byte[] {0, 0, 0, 1, 0, 1, 1, (byte) (0xF0 | app.size() >> 8), (byte) app.size()});
        loop.writeBytes(app.toByteArray());
        // Counts the nine header bytes after the length field (7 + 2), the loop and the four
        // closing bytes. For the first test's strings of 18 and 14 characters, app is 41 bytes,
        // loop 50 and length 63, so the array is 3 + 63 = 66 bytes.
        int length = 7 + 2 + loop.size() + 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Since >> binds before |, the length's high bits join the second byte and its low byte
        // follows; the loop size is split the same way.
        out.writeBytes(new byte[] {(byte) tableId, (byte) (0xB0 | length >> 8), (byte) length, 0, 0x10, (byte) 0xC1, 0, 0,
                (byte) 0xF0, 0, (byte) (0xF0 | loop.size() >> 8), (byte) loop.size()});
        out.writeBytes(loop.toByteArray());
        out.writeBytes(new byte[4]);
        return out.toByteArray();
    }

    @Test
    public void aSectionGivesItsApplicationUrlAndControlCode() {
        Metadata m = new AitSectionParser(0).decode(null, ByteBuffer.wrap(section(0x74, "http://tv.example/", "app/index.html")));
        assertEquals(1, m.length());
        AitEntry entry = (AitEntry) m.get(0);
        assertEquals("http://tv.example/app/index.html", entry.url);
        assertEquals(1, entry.controlCode);

        Parcel parcel = Parcel.obtain();
        entry.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AitEntry back = AitEntry.CREATOR.createFromParcel(parcel);
        // The round trip is compared through toString, so whatever toString shows must survive
        // writing and reading the Parcel.
        assertEquals(entry.toString(), back.toString());
    }

    @Test
    public void anotherTableGivesNothingAndATruncatedSectionFails() {
        // A table id other than the 0x74 the other sections use yields null rather than an error.
        assertNull(new AitSectionParser(0).decode(null, ByteBuffer.wrap(section(0x42, "http://a/", "b"))));
        byte[] whole = section(0x74, "http://tv.example/", "app/index.html");
        // Cutting 12 of the 66 bytes leaves 54, fewer than the 63 the header declares after its
        // first three.
        byte[] cut = Arrays.copyOf(whole, whole.length - 12);
        assertThrows(IndexOutOfBoundsException.class, () -> new AitSectionParser(0).decode(null, ByteBuffer.wrap(cut)));
        Parcel parcel = Parcel.obtain();
        // A null string followed by an int: the creator throws NullPointerException on this
        // instead of building an entry.
        parcel.writeString(null);
        parcel.writeInt(1);
        parcel.setDataPosition(0);
        assertThrows(NullPointerException.class, () -> AitEntry.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void anEventMessageIsReadWhole() {
        ByteBuffer b = ByteBuffer.allocate(64);
        b.put("urn:test\0v1\0".getBytes(StandardCharsets.US_ASCII)).putLong(5000).putLong(7).put(new byte[] {9, 8});
        // The copy is sliced to the written position, so messageData is exactly the two bytes and
        // not padded with the rest of the 64-byte buffer.
        byte[] data = Arrays.copyOf(b.array(), b.position());
        EventMessage e = (EventMessage) new AitSectionParser(1).decode(null, ByteBuffer.wrap(data)).get(0);
        assertEquals("urn:test", e.schemeIdUri);
        assertEquals("v1", e.value);
        assertEquals(5000, e.durationMs);
        assertEquals(7, e.id);
        assertArrayEquals(new byte[] {9, 8}, e.messageData);
        // A scheme with no terminating zero and nothing after it makes decode throw
        // NullPointerException.
        assertThrows(NullPointerException.class,
                () -> new AitSectionParser(1).decode(null, ByteBuffer.wrap("urn:test".getBytes(StandardCharsets.US_ASCII))));
    }
}
