/*
 * Wraps another stream and flips every bit of each byte it delivers, through both the single-byte
 * and the bulk read paths.
 */
package com.quarelia.standardviews;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream whose bytes are stored bitwise inverted.
 */
public class InvertingInputStream extends FilterInputStream {

	public InvertingInputStream(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int b = in.read();
		if (b >= 0) {
			// Masking with 0xFF keeps the result in 0..255 (0x0F becomes 0xF0), so an inverted
			// byte is never confused with the -1 end-of-stream value.
			b = ~b & 0xFF;
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int diff = in.read(b, off, len);
		// Only the bytes actually read are inverted; a result of -1 or 0 leaves the buffer
		// untouched.
		if (diff > 0) {
			for (int i=0; i<diff; i++) {
				b[off+i] = (byte) ~b[off+i];
			}
		}
		return diff;
	}

}
