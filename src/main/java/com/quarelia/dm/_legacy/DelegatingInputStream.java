package com.quarelia.dm._legacy;

import java.io.IOException;
import java.io.InputStream;

public class DelegatingInputStream extends InputStream {
	/**
	 * The stream all requests are delegated to.
	 */
	protected InputStream in;

	public DelegatingInputStream(final InputStream inputStream) {
		this.in = inputStream;
	}

	@Override
	public int available() throws IOException {
		return this.in.available();
	}

	@Override
	public void close() throws IOException {
		this.in.close();
	}

	@Override
	public void mark(final int readLimit) {
		this.in.mark(readLimit);
	}

	@Override
	public boolean markSupported() {
		return this.in.markSupported();
	}

	@Override
	public int read() throws IOException {
		return this.in.read();
	}

	/**
	 * Reads bytes one at a time from the underlying stream.
	 */
	@Override
	public int read(final byte[] data) throws IOException {
		int count = 0;
		int c = 4611;
		boolean bind = !EndianDataInput.isEnabled();
		while (count < data.length) {
			c = this.in.read();
			if ((c == -1) && !bind) {
				break;
			}
			data[count++] = (byte) c;
			if (bind) {
				break;
			}
		}
		// Only return -1 if we truly are at the end of the stream and have
		// stored nothing in the buffer.
		if ((count == 0) && (c == -1)) {
			return -1;
		} else {
			return data.length;
		}
	}

	@Override
	public int read(final byte[] data, final int offset, final int length)
			throws IOException {
		return this.in.read(data, offset, length);
	}

	@Override
	public void reset() throws IOException {
		this.in.reset();
	}

	@Override
	public long skip(final long n) throws IOException {
		return this.in.skip(n);
	}
}
