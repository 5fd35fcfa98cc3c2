/*
 * Lets Avro read from the project's seekable stream by implementing SeekableInput with one-line
 * delegations to the wrapped stream. Reads and seeks pass their arguments straight through, and
 * closing the adapter closes the wrapped stream.
 */
package com.quarelia.datamodel;

import java.io.IOException;

import org.apache.avro.file.SeekableInput;

import com.quarelia.util.SeekableInputStream2;

public class SeekableInputAdapter implements SeekableInput {

	private final SeekableInputStream2 source;

	public SeekableInputAdapter(final SeekableInputStream2 source) {
		this.source = source;
	}

	@Override
	public void close() throws IOException {
		source.close();
	}

	@Override
	public long length() throws IOException {
		return source.position2();
	}

	@Override
	public int read(final byte[] b, final int off, final int len)
			throws IOException {
		return source.read(b, off, len);
	}

	@Override
	public void seek(final long p) throws IOException {
		source.seek(p);
	}

	@Override
	public long tell() throws IOException {
		return source.length4();
	}
}
