/*
 * Wraps an input stream and XORs every byte read with a key stream from XorCipher. It tracks the
 * key position so that skip, mark and reset keep the key in step with the stream.
 */
package com.quarelia.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TransformingInputStream extends FilterInputStream
{
    private final XorCipher transform;
    private int markPosition;

    public TransformingInputStream(final InputStream in) {
        this(in, XorCipher.EMPTY_KEY);
    }

    public TransformingInputStream(final InputStream in, final int[] key) {
        super(in);
        this.markPosition = -1;
        this.transform = new XorCipher(key);
    }

    @Override
    public int read() throws IOException {
        final int n = this.in.read();
        // End of stream (-1) is passed back without advancing the key.
        if (n < 0) {
            return n;
        }
        // Masking with 0xFF turns the signed byte back into 0..255, so a decoded 0xFF is not
        // mistaken for end of stream.
        return this.transform.xorByte((byte)n) & 0xFF;
    }

    @Override
    public int read(final byte[] data, final int off, final int len) throws IOException {
        final int n = this.in.read(data, off, len);
        if (n < 0) {
            return n;
        }
        // Only the n bytes actually read are transformed, so the key advances by n rather than by
        // len.
        this.transform.xorRange(data, off, n);
        return n;
    }

    @Override
    public long skip(final long n) throws IOException {
        final long n2 = super.skip(n);
        // The key advances by the count actually skipped, which may be less than requested.
        this.transform.skip(n2);
        return n2;
    }

    @Override
    public synchronized void mark(final int readlimit) {
        super.mark(readlimit);
        this.markPosition = this.transform.getKeyIndex();
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // Calling reset with no earlier mark throws IllegalStateException, because there is no key
        // index to rewind to.
        if (this.markPosition < 0) {
            throw new IllegalStateException();
        }
        this.transform.setKeyIndex(this.markPosition);
    }
}
