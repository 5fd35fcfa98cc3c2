package com.quarelia.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A read-ahead buffer over a stream. Clearing it drops what it holds and, where it owns the stream, closes it.
 */
public class StreamBuffer extends BufferedInputStream {

	private final boolean closeStream;

	public StreamBuffer(final InputStream stream, final boolean closeStream) {
		super(stream);
		this.closeStream = closeStream;
	}

	public synchronized void clear() throws IOException {
		pos = 0;
		count = 0;
		markpos = -1;
		if (closeStream) {
			close();
		}
	}
}
