/*
 * Wraps a seekable stream and hides everything before an offset. Position and length are reported
 * relative to that offset, and seeks add it back before reaching the wrapped stream. The offset is
 * the wrapped stream's length4 at construction. reset is refused until mark has been called on
 * this wrapper.
 */
package com.quarelia.util;

import java.io.IOException;

public class OffsetInputStream extends DelegatingByteStream {
    private final long offset;
    /**
     * Set by mark and never cleared, so after one mark every later reset goes through.
     */
    private boolean marked;

    public OffsetInputStream(final SeekableInputStream2 in) throws IOException {
        super(in);
        this.marked = false;
        // Example: if length4 is 100 here, seek(10) reaches 110 on the wrapped stream, and a later
        // underlying length of 150 is reported as 50.
        this.offset = in.length4();
    }

    @Override
    public long position2() throws IOException {
        return super.position2() - this.offset;
    }

    @Override
    public long length4() throws IOException {
        return super.length4() - this.offset;
    }

    @Override
    public void seek(final long pos) throws IOException {
        super.seek(pos + this.offset);
    }

    @Override
    public synchronized void mark(final int readlimit) {
        super.mark(readlimit);
        this.marked = true;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Without a prior mark, reset throws IllegalStateException with the decoded message and
        // never reaches the wrapped stream.
        if (!this.marked) throw new IllegalStateException(OffsetInputStream.message);
        super.reset();
    }

    private final static String message;

    // Decodes the packed message string.
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 89;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 54;
                    break;
                default:
                    mask = 90;
                    break;
            }
            // Each char is XORed with 63 ^ mask, and mask cycles through seven values by position.
            chars[index] = (char) (chars[index] ^ (63 ^ mask));
            index++;
        } while (index < chars.length);
        message = new String(chars).intern();
    }

}
