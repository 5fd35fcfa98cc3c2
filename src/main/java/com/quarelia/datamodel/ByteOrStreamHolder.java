/*
 * Holds content either as a byte array or as an input stream, built through fromBytes or
 * fromStream, each of which passes null for the other form. Callers test hasBytes or hasStream.
 * asStream works for both forms by wrapping bytes in a BytesInputStream. getBytes and toString
 * need the byte form.
 */
package com.quarelia.datamodel;

import com.quarelia.BytesInputStream;

import java.io.InputStream;

public class ByteOrStreamHolder {
    private final byte[] bytes;
    private final InputStream stream;

    private ByteOrStreamHolder(byte[] bytes, InputStream stream) {
        // Exactly one of the two forms may be non-null, but this is checked only when assertions
        // are enabled.
        assert bytes == null ^ stream == null;
        this.bytes = bytes;
        this.stream = stream;
    }

    public boolean hasBytes(){
        return bytes != null;
    }

    public boolean hasStream(){
        return stream != null;
    }

    public InputStream asStream() {
        if (!hasStream())
            return new BytesInputStream(bytes);
        return stream;
    }

    @Override
    public String toString() {
        return new String(bytes, com.quarelia.util.Charsets.UTF8Alias);
    }

    public byte[] getBytes() {
        if (!hasBytes()) {
            throw new IllegalStateException();
        }
        return bytes;
    }

    public static ByteOrStreamHolder fromStream(InputStream inputStream) {
        return new ByteOrStreamHolder(null, inputStream);
    }

    public static ByteOrStreamHolder fromBytes(byte[] bytes) {
        return new ByteOrStreamHolder(bytes, null);
    }
}
