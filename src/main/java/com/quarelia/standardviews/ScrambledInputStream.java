package com.quarelia.standardviews;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The map behind the type byte of a scrambled map file (MapLoader): a scrambled map is the map's bytes with the serial
 * id of {@link com.quarelia.pub.BeanSerializer#MAP_SCRAMBLED} in front (StandardViewMenu3.transferScrambled writes it
 * so); the stream leaves that first byte out.
 */
class ScrambledInputStream extends FilterInputStream {

	private boolean started;

	ScrambledInputStream(final InputStream in) {
		super(in);
	}

	private void skipType() throws IOException {
		if (!started) {
			started = true;
			in.read();
		}
	}

	@Override
	public int read() throws IOException {
		skipType();
		return in.read();
	}

	@Override
	public int read(final byte[] b, final int off, final int len) throws IOException {
		skipType();
		return in.read(b, off, len);
	}

	@Override
	public long skip(final long n) throws IOException {
		skipType();
		return in.skip(n);
	}

	@Override
	public int available() throws IOException {
		skipType();
		return in.available();
	}

	@Override
	public boolean markSupported() {
		return false;
	}
}
