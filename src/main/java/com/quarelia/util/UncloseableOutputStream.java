package com.quarelia.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes what is written on to another stream, and flushes it on close instead of closing it: for writers wrapped
 * around a stream that must stay open, such as the standard error stream.
 */
public class UncloseableOutputStream extends FilterOutputStream {

	public UncloseableOutputStream(final OutputStream out) {
		super(out);
	}

	@Override
	public void write(final byte[] b, final int off, final int len) throws IOException {
		out.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		flush();
	}
}
