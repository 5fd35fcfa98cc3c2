package com.quarelia.util;

import java.io.IOException;

/**
 * An input stream whose position can be read and set: a {@link SeekableInputStream2} (its position2() is the
 * length and its length4() the position, as in FileSeekableStream).
 */
public abstract class RandomAccessInput extends SeekableInputStream2 {

	/**
	 * Answers the length of the input: the position after its last byte.
	 */
	public abstract long position2() throws IOException;

	/**
	 * Answers the position of the next byte to read.
	 */
	public abstract long position() throws IOException;

	/**
	 * Moves to the position, from which the next byte is read.
	 */
	public abstract void seek(long position) throws IOException;

	/**
	 * Answers the position of the next byte to read, as {@link #position()}.
	 */
	@Override
	public long length4() throws IOException {
		return position();
	}
}
