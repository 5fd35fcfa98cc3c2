/*
 * Wraps an output stream so writes and flushes go straight through, while closing the wrapper only
 * flushes and leaves the wrapped stream open for its owner.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.OutputStream;

public final class NonClosingOutputStream extends OutputStream {

	private final OutputStream delegate;

	public NonClosingOutputStream(OutputStream delegate) {
		this.delegate = delegate;
	}

	@Override
	public void write(int b) throws IOException {
		delegate.write(b);
	}

	@Override
	public void write(byte[] b) throws IOException {
		delegate.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		delegate.write(b, off, len);
	}

	@Override
	public void flush() throws IOException {
		delegate.flush();
	}

	/**
	 * A failing flush is swallowed, so close never throws and the delegate stays open and usable.
	 */
	@Override
	public void close() throws IOException {
		try {
			flush();
		} catch (IOException e) {
		}
	}
}
