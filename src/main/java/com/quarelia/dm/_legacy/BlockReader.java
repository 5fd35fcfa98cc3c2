package com.quarelia.dm._legacy;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a {@link BufferedRandomAccessFile} from its current position as a stream, for
 * {@link BufferedRangeReader}. Closing the stream leaves the file open: the range reader closes it.
 */
class BlockReader extends InputStream {

	private final BufferedRandomAccessFile file;

	BlockReader(final BufferedRandomAccessFile file) {
		this.file = file;
	}

	@Override
	public int read() throws IOException {
		return file.read();
	}

	@Override
	public int read(final byte[] b, final int off, final int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		return file.read(b, off, len);
	}

	@Override
	public long skip(final long n) throws IOException {
		if (n <= 0) {
			return 0;
		}
		final long position = file.getPosition();
		final long target = Math.min(position + n, file.getLength());
		file.seek(target);
		return target - position;
	}
}
