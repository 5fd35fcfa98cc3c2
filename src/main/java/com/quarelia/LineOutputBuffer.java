/*
 * Buffers bytes of one line and decodes them with the owning reader's charset, dropping a single
 * trailing carriage return.
 */
package com.quarelia;

import java.io.UnsupportedEncodingException;

class LineOutputBuffer extends GrowableByteArray {

    final LineReader owner;

    LineOutputBuffer(LineReader owner, int size) {
        super(size);
        this.owner = owner;
    }

    @Override public String toString() {
        // For the bytes "ab\r", count 3 gives end 2, so "ab" is returned.
        final int end = count > 0 && bytes[count-1] == '\r' ? count - 1 : count;
        try {
            return new String(bytes, 0, end, owner.charset.name());
        } catch (UnsupportedEncodingException e) {
            // Should never be possible.
            throw new AssertionError(e);
        }
    }

}
