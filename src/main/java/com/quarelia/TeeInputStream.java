package com.quarelia;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An input stream of a DataTableReader that copies every byte read from it into an output stream, so that the
 * reader keeps the bytes of the table it has read (DataTableReader.streamToBytes).
 */
final class TeeInputStream extends FilterInputStream {

	final DataTableReader reader;

	private final OutputStream copy;

	TeeInputStream(final DataTableReader reader, final InputStream in, final OutputStream copy) {
		super(in);
		this.reader = reader;
		this.copy = copy;
	}

	@Override
	public int read() throws IOException {
		final int b = super.read();
		if (b >= 0) {
			copy.write(b);
		}
		return b;
	}

	@Override
	public int read(final byte[] buffer, final int offset, final int length) throws IOException {
		final int n = super.read(buffer, offset, length);
		if (n > 0) {
			copy.write(buffer, offset, n);
		}
		return n;
	}

	/** Skipped bytes are read, so that the copy holds them too. */
	@Override
	public long skip(final long count) throws IOException {
		final byte[] buffer = new byte[(int) Math.min(count, 8192)];
		long skipped = 0;
		while (skipped < count) {
			final int n = read(buffer, 0, (int) Math.min(buffer.length, count - skipped));
			if (n < 0) {
				break;
			}
			skipped += n;
		}
		return skipped;
	}

	/** A copy cannot be taken back, so marks are not supported. */
	@Override
	public boolean markSupported() {
		return false;
	}
}
