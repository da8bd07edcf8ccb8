/*
 * Turns a byte buffer into a Metadata of entries, with kind choosing the format. Kind 0 walks a
 * section whose first byte must be 116 and collects an AitEntry for each entry loop that yields
 * both a base URL and a path. Any other kind decodes a single EventMessage from the whole buffer. Kind 0
 * returns null when the first byte differs or when no entry is complete, so an empty Metadata is never
 * built.
 */
package app.ait;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public final class AitSectionParser extends SimpleMetadataDecoder {
    public final int kind;

    public AitSectionParser(int i) {
        this.kind = i;
    }

    public static EventMessage readDescriptor(ParsableByteArray data) {
        String first = data.readNullTerminatedString();
        // getClass() throws NullPointerException if either string is null. Arguments are evaluated
        // left to right, so the two string and two long reads keep their order, and
        // Arrays.copyOfRange gives the result its own copy of the data from position to limit.
        first.getClass();
        String second = data.readNullTerminatedString();
        second.getClass();
        return new EventMessage(first, second, data.readLong(), data.readLong(),
                Arrays.copyOfRange(data.getData(), data.getPosition(), data.limit()));
    }

    @Override
    public final Metadata decode(MetadataInputBuffer input, ByteBuffer buffer) {
        switch (this.kind) {
            case 0:
                if (buffer.get() == 116) {
                    byte[] array = buffer.array();
                    ParsableBitArray reader = new ParsableBitArray(array, buffer.limit());
                    reader.skipBits(12);
                    int sectionLength = reader.readBits(12);
                    // The end leaves out the last 4 bytes of the declared length: for
                    // sectionLength 100 read when getBytePosition() returns 3, the entry loop stops at 99.
                    int sectionEnd = (reader.getBytePosition() + sectionLength) - 4;
                    reader.skipBits(44);
                    reader.skipBytes(reader.readBits(12));
                    reader.skipBits(16);
                    ArrayList entries = new ArrayList();
                    // Each pass reads one control code and one descriptor loop; baseUrl and path
                    // are reset on every pass, so they never carry over to the next entry.
                    while (reader.getBytePosition() < sectionEnd) {
                        reader.skipBits(48);
                        int controlCode = reader.readBits(8);
                        reader.skipBits(4);
                        int loopLength = reader.readBits(12);
                        int loopEnd = reader.getBytePosition() + loopLength;
                        String baseUrl = null;
                        String path = null;
                        while (reader.getBytePosition() < loopEnd) {
                            int tag = reader.readBits(8);
                            int length = reader.readBits(8);
                            int descriptorEnd = reader.getBytePosition() + length;
                            // Descriptor 2 carries the base URL, descriptor 21 the part appended to it.
                            if (tag == 2) {
                                int subtype = reader.readBits(16);
                                reader.skipBits(8);
                                if (subtype == 3) {
                                    while (reader.getBytePosition() < descriptorEnd) {
                                        int urlLength = reader.readBits(8);
                                        byte[] urlBytes = new byte[urlLength];
                                        reader.readBytes(urlBytes, 0, urlLength);
                                        // When the subtype loop repeats, each pass overwrites
                                        // baseUrl, so the last URL in the descriptor wins; the
                                        // same holds for path when several tag 21 descriptors
                                        // appear.
                                        baseUrl = new String(urlBytes, StandardCharsets.US_ASCII);
                                        int extensionCount = reader.readBits(8);
                                        for (int k = 0; k < extensionCount; k++) {
                                            reader.skipBytes(reader.readBits(8));
                                        }
                                    }
                                }
                            } else if (tag == 21) {
                                byte[] pathBytes = new byte[length];
                                reader.readBytes(pathBytes, 0, length);
                                path = new String(pathBytes, StandardCharsets.US_ASCII);
                            }
                            // Called for every tag, known or not, so the next tag is read from
                            // descriptorEnd whatever the branch above consumed.
                            reader.setPosition(descriptorEnd * 8);
                        }
                        reader.setPosition(loopEnd * 8);
                        if (baseUrl != null && path != null) {
                            // For base "a/" and path "b.html" the entry URL is "a/b.html"; no
                            // separator is inserted between them.
                            entries.add(new AitEntry(baseUrl.concat(path), controlCode));
                        }
                    }
                    return entries.isEmpty() ? null : new Metadata(entries);
                }
                return null;
            default:
                return new Metadata(readDescriptor(new ParsableByteArray(buffer.array(), buffer.limit())));
        }
    }
}
