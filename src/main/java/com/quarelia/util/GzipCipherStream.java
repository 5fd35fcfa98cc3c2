/*
 * Wraps a destination so that written bytes are gzip-compressed and then passed through a
 * CipherOutputStream; the two-argument constructor builds that cipher stream itself.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

class GzipCipherStream extends OutputStream {


    public GzipCipherStream(final CipherOutputStream dest) throws IOException {
        this.gzip = new GZIPOutputStream(dest);
    }

    public GzipCipherStream(final OutputStream dest, final Cipher cipher) throws IOException {
        this(new CipherOutputStream(dest, cipher));
    }

    @Override
    public void write(final int b) throws IOException {
        this.gzip.write(b);
    }

    @Override
    public void close() throws IOException {
        // Flushing before close pushes any buffered compressed data through to the cipher stream.
        this.gzip.flush();
        this.gzip.close();
    }

    private GZIPOutputStream gzip;


}
