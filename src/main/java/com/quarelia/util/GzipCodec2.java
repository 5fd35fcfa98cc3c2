/*
 * Pairs gzip with CipherUtils streams in mirrored order. Output is compressed first and then
 * passed to CipherUtils.encryptStream, while input goes through CipherUtils.decryptStream before
 * it is decompressed. Callers must close the returned output stream so that the gzip trailer is
 * written.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec2 extends StreamCodec2 {
    private static final short version = 9833;

    @Override
    public OutputStream createOutput(final OutputStream nested2) throws IOException {
        final OutputStream cipher = CipherUtils.encryptStream(nested2);
        return new GZIPOutputStream(cipher);
    }

    @Override
    public InputStream createInput(final InputStream nested2) throws IOException {
        final InputStream plain = CipherUtils.decryptStream(nested2);
        return new GZIPInputStream(plain);
    }

    @Override
    protected short getVersion() {
        return 9833;
    }
}
