/*
 * Decrypts bytes from the given stream with the cipher, then unzips them as GZIP data. Reads and
 * close pass straight to the GZIP layer, and closing it also closes the cipher stream and the
 * source beneath it.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/** Transparently decrypts and uncompresses an input stream. */
class DecryptingGzipInputStream extends InputStream {

	public DecryptingGzipInputStream(InputStream in, Cipher ctrCipher) throws IOException {
		CipherInputStream cipherStream = new CipherInputStream(in, ctrCipher);
		// The GZIP constructor reads the header at once, so a wrong key or non-GZIP data fails
		// here with an IOException.
		this.gzip = new GZIPInputStream(cipherStream);
	}

	@Override
	public int read() throws IOException {
		return gzip.read();
	}

	@Override
	public void close() throws IOException {
		gzip.close();
	}

	public GZIPInputStream gzip;
}
