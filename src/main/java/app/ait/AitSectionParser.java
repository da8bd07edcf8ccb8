/*
 * Turns a byte buffer into an F_2 of entries, with kind choosing the format. Kind 0 walks a
 * section whose first byte must be 116 and collects an AitEntry for each entry loop that yields
 * both a base URL and a path. Any other kind decodes a single C0.a_2 from the whole buffer. Kind 0
 * returns null when the first byte differs or when no entry is complete, so an empty F_2 is never
 * built.
 */
package app.ait;

import J1.h_2;

import P0.f_2;

import Q.E_2;
import Q.F_2;

import T.q_2;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public final class AitSectionParser extends h_2 {
    public final int kind;

    public AitSectionParser(int i) {
        this.kind = i;
    }

    public static C0.a_2 readDescriptor(q_2 data) {
        String first = data.o();
        // getClass() throws NullPointerException if either string is null. Arguments are evaluated
        // left to right, so the two o() and two n() reads keep their order, and Arrays.copyOfRange
        // gives the result its own copy of data.a from data.b to data.c.
        first.getClass();
        String second = data.o();
        second.getClass();
        return new C0.a_2(first, second, data.n(), data.n(), Arrays.copyOfRange(data.a, data.b, data.c));
    }

    // J1.h_2
    public final F_2 n(A0.a_2 input, ByteBuffer buffer) {
        switch (this.kind) {
            case 0:
                if (buffer.get() == 116) {
                    byte[] array = buffer.array();
                    f_2 reader = new f_2(array, buffer.limit());
                    reader.t(12);
                    int sectionLength = reader.i(12);
                    // The end leaves out the last 4 bytes of the declared length: for
                    // sectionLength 100 read when f() returns 3, the entry loop stops at 99.
                    int sectionEnd = (reader.f() + sectionLength) - 4;
                    reader.t(44);
                    reader.u(reader.i(12));
                    reader.t(16);
                    ArrayList entries = new ArrayList();
                    // Each pass reads one control code and one descriptor loop; baseUrl and path
                    // are reset on every pass, so they never carry over to the next entry.
                    while (reader.f() < sectionEnd) {
                        reader.t(48);
                        int controlCode = reader.i(8);
                        reader.t(4);
                        int loopLength = reader.i(12);
                        int loopEnd = reader.f() + loopLength;
                        String baseUrl = null;
                        String path = null;
                        while (reader.f() < loopEnd) {
                            int tag = reader.i(8);
                            int length = reader.i(8);
                            int descriptorEnd = reader.f() + length;
                            // Descriptor 2 carries the base URL, descriptor 21 the part appended to it.
                            if (tag == 2) {
                                int subtype = reader.i(16);
                                reader.t(8);
                                if (subtype == 3) {
                                    while (reader.f() < descriptorEnd) {
                                        int urlLength = reader.i(8);
                                        byte[] urlBytes = new byte[urlLength];
                                        reader.l(urlBytes, urlLength);
                                        // When the subtype loop repeats, each pass overwrites
                                        // baseUrl, so the last URL in the descriptor wins; the
                                        // same holds for path when several tag 21 descriptors
                                        // appear.
                                        baseUrl = new String(urlBytes, StandardCharsets.US_ASCII);
                                        int extensionCount = reader.i(8);
                                        for (int k = 0; k < extensionCount; k++) {
                                            reader.u(reader.i(8));
                                        }
                                    }
                                }
                            } else if (tag == 21) {
                                byte[] pathBytes = new byte[length];
                                reader.l(pathBytes, length);
                                path = new String(pathBytes, StandardCharsets.US_ASCII);
                            }
                            // Called for every tag, known or not, so the next tag is read from
                            // descriptorEnd whatever the branch above consumed.
                            reader.q(descriptorEnd * 8);
                        }
                        reader.q(loopEnd * 8);
                        if (baseUrl != null && path != null) {
                            // For base "a/" and path "b.html" the entry URL is "a/b.html"; no
                            // separator is inserted between them.
                            entries.add(new AitEntry(baseUrl.concat(path), controlCode));
                        }
                    }
                    return entries.isEmpty() ? null : new F_2(entries);
                }
                return null;
            default:
                return new F_2(new E_2[]{readDescriptor(new q_2(buffer.array(), buffer.limit()))});
        }
    }
}
