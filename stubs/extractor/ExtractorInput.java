/*
 * Stand-in: a library internal that EbmlReader, VarintReader name under a decompiled name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package extractor;

public class ExtractorInput {
    public ExtractorInput(Object... args) { }
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) { return false; }
}
