/*
 * Wraps a SeekableInputStream2 and runs each byte read from it through an XorCipher, so callers
 * get decoded bytes while the delegate supplies raw ones. The cipher's key index moves forward
 * with the bytes that are decoded or skipped. seek, skip, mark and reset keep the cipher state in
 * step with the delegate's position.
 */
package com.quarelia.util;

import java.io.IOException;

/**
 * {@link SeekableInputStream2} implementation that decodes the bytes of the underlying stream with a key.
 */
public class TransformingInputStream2 extends DelegatingByteStream {
	private final XorCipher decoder;
	/**
	 * Key index saved by mark; it stays -1 until mark is called.
	 */
	private int markState = -1;

	public TransformingInputStream2 (SeekableInputStream2 source) {
		this(source, XorCipher.EMPTY_KEY);
	}

	public TransformingInputStream2 (SeekableInputStream2 source, int[] decodeKey) {
		super(source);
		this.decoder = new XorCipher(decodeKey);
	}

	@Override
	public int read () throws IOException {
		int value = delegate.read();
		if (value < 0)
			return value;
		byte nextByte = decoder.xorByte((byte) value);
		return nextByte & 0xFF;
	}

	@Override
	public int read (byte[] buffer, int offset, int length) throws IOException {
		int read = delegate.read(buffer, offset, length);
		if (read < 0)
			return read;
		// Only the bytes actually read are decoded.
		decoder.xorRange(buffer, offset, read);
		return read;
	}

	@Override
	public long skip (long count) throws IOException {
		long skipped = super.skip(count);
		// The cipher moves by the count actually skipped, not the count requested.
		decoder.skip(skipped);
		return skipped;
	}

	@Override
	public synchronized void mark(int readlimit) {
		super.mark(readlimit);
		markState = decoder.getKeyIndex();
	}

	@Override
	public synchronized void reset() throws IOException {
		super.reset();
		// This check runs after super.reset(), so the delegate has already been reset when a
		// missing mark throws here.
		if (markState < 0) {
			throw new IllegalStateException();
		}
		decoder.setKeyIndex(markState);
	}

	@Override
	public long position2() throws IOException {
		return delegate.position2();
	}

	@Override
	public long length4() throws IOException {
		return delegate.length4();
	}

	@Override
	public void seek (long position) throws IOException {
		delegate.seek(position);
		decoder.seek(position);
	}
}
