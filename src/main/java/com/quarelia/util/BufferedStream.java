package com.quarelia.util;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * An output stream that gathers its writes in a buffer and hands them on to its target in blocks.
 */
public class BufferedStream extends BufferedOutputStream {

	public static final int DEFAULT_BUFFER_SIZE = 8192;

	public BufferedStream(OutputStream out) {
		super(out, DEFAULT_BUFFER_SIZE);
	}

	public BufferedStream(OutputStream out, int size) {
		super(out, size);
	}

	/**
	 * Answers the stream as it is where it is buffered already, else a buffered stream on it.
	 */
	public static OutputStream wrap(OutputStream out) {
		if (out instanceof BufferedOutputStream) return out;
		return new BufferedStream(out);
	}
}
