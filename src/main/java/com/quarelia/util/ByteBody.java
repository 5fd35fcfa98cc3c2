/*
 * Serves a body from bytes held in memory, writing the whole array on each call.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A body held in memory as bytes.
 */
public class ByteBody implements BodySource {

	public final byte[] bytes;

	public ByteBody(final byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public boolean isRepeatable() {
		// Writing only reads the array, so the same body can be written again.
		return true;
	}

	@Override
	public void writeTo(final OutputStream out) throws IOException {
		out.write(bytes);
	}
}
