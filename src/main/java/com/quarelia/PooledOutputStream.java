package com.quarelia;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** A stream that collects what is written in a growing byte array held in memory. */
public class PooledOutputStream extends ByteArrayOutputStream {

	public PooledOutputStream(int initialSize) {
		super(initialSize);
	}

	/** Grows the buffer once to hold at least the given number of bytes, where the final size is known ahead. */
	public synchronized void ensureCapacity(int capacity) {
		if (capacity > buf.length)
			buf = Arrays.copyOf(buf, capacity);
	}
}
