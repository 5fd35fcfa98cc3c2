/*
 * Input stream that forwards every read, skip, mark, reset and availability call to the wrapped
 * stream but ignores close. It can therefore be handed to code that closes its input while the
 * underlying stream stays open.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;

public final class WrappedInputStream extends InputStream {
	
	private final InputStream wrapped;
	
	public WrappedInputStream(InputStream wrapped) {
		this.wrapped = wrapped;
	}

	public int read() throws IOException {
		return wrapped.read();
	}

	public int read(byte[] b) throws IOException {
		return wrapped.read(b);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return wrapped.read(b, off, len);
	}

	public long skip(long n) throws IOException {
		return wrapped.skip(n);
	}

	public int available() throws IOException {
		return wrapped.available();
	}

	public void close() throws IOException {
		// Do NOT close wrapped stream!!!
	}

	/**
	 * Locks this wrapper, not the wrapped stream.
	 */
	public synchronized void mark(int readlimit) {
		wrapped.mark(readlimit);
	}

	public synchronized void reset() throws IOException {
		wrapped.reset();
	}

	public boolean markSupported() {
		return wrapped.markSupported();
	}

}
