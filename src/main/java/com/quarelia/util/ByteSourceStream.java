/*
 * Adapts an ArrayPool to the InputStream API, sending single-byte and bulk reads straight to the
 * pool's reader, so its return values and exceptions reach callers unchanged.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;

class ByteSourceStream extends InputStream {
    final ArrayPool source;
    ByteSourceStream(ArrayPool source) {
        this.source = source;
    }
    @Override
    public int read() throws IOException {
        return source.reader.readByte();
    }
    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        return source.reader.readBytes(buf, off, len);
    }
}
