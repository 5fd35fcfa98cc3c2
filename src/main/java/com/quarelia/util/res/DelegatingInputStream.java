/*
 * Presents the file held by a LockedFile as an InputStream by passing each of the three read calls
 * straight through to it.
 */
package com.quarelia.util.res;

import java.io.IOException;
import java.io.InputStream;

class DelegatingInputStream extends InputStream {
	
	final LockedFile source;
	
	DelegatingInputStream(LockedFile source) {
		this.source=source;
	}

	@Override
	public int read() throws IOException {
		return source.file.read();
	}

	@Override
	public int read(byte[] b) throws IOException {
		return source.file.read(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// Byte counts and the -1 end marker come back unchanged from the file's own read.
		return source.file.read(b, off, len);
	}

}
