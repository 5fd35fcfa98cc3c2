/*
 * Wraps a non-null byte array as a value that counts as empty when the array has length zero.
 */
package com.quarelia.util;

public class BytesValue extends ValueBase {

    public final byte[] bytes;

    public BytesValue(final byte[] bytes) {
        super();
        if (bytes == null) {
            throw new IllegalArgumentException();
        }

        this.bytes = bytes;
    }

    @Override
    public boolean isEmpty() {
        return bytes.length == 0;
    }

}
