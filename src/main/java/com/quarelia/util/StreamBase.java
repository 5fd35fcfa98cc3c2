package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A body read from an input stream that is opened when the body is sent; it can be sent once.
 */
public abstract class StreamBase implements BodySource {

	/**
	 * Opens the stream of the body.
	 */
	public abstract InputStream open() throws IOException;

	/**
	 * Answers whether the stream of the body can be marked and reset.
	 */
	public boolean markSupported() {
		return false;
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}

	@Override
	public void writeTo(final OutputStream out) throws IOException {
		try (InputStream in = open()) {
			in.transferTo(out);
		}
	}
}
