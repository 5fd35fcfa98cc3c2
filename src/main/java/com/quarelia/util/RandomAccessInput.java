package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream whose position can be read and set.
 */
public abstract class RandomAccessInput extends InputStream {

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
}
