package com.quarelia;

import java.io.ByteArrayInputStream;

/** A stream that reads a byte array held in memory. */
public class PooledInputStream extends ByteArrayInputStream {

	public PooledInputStream(byte[] buffer) {
		super(buffer);
	}
}
