package com.quarelia.util.res;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to the open file of a {@link LockedFile}, as {@link DelegatingInputStream} reads from it; closing the stream
 * leaves the file (and its lock) to the LockedFile.
 */
class WriteStream extends OutputStream {

	final LockedFile source;

	WriteStream(LockedFile source) {
		this.source = source;
	}

	@Override
	public void write(int b) throws IOException {
		source.file.write(b);
	}

	@Override
	public void write(byte[] b) throws IOException {
		source.file.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		source.file.write(b, off, len);
	}

}
