package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Bytes held in memory: written through the output stream, then read back through {@link #openStream(TaskNode)}
 * or as an array. The class also holds the marker tables that some of its users read (unset normally).
 */
public class ArrayPool {

	private static int[] flags;

	private static int[] indexTable;

	public static int[] getFlags() {
		return flags;
	}

	public static int[] getIndexTable() {
		return indexTable;
	}

	private byte[] data;

	private int size;

	/** The read position of the stream that {@link #openStream(TaskNode)} opened last. */
	final Reader reader = new Reader();

	public ArrayPool() throws IOException {
		this(1024L);
	}

	/**
	 * An empty pool that expects about the given number of bytes.
	 */
	public ArrayPool(final long expectedSize) {
		this.data = new byte[(int) Math.max(16L, Math.min(Integer.MAX_VALUE - 8L, expectedSize))];
	}

	/**
	 * A pool that holds the bytes.
	 */
	public ArrayPool(final byte[] bytes) {
		this.data = bytes;
		this.size = bytes.length;
	}

	/** The number of bytes held. */
	public long capacity() {
		return size;
	}

	public byte[] toBytes() {
		return Arrays.copyOf(data, size);
	}

	/**
	 * Answers a stream that adds what is written to it to the bytes held.
	 */
	public OutputStream openOutput() {
		return new OutputStream() {
			@Override
			public void write(final int b) {
				ensure(size + 1);
				data[size++] = (byte) b;
			}

			@Override
			public void write(final byte[] b, final int off, final int len) {
				ensure(size + len);
				System.arraycopy(b, off, data, size, len);
				size += len;
			}
		};
	}

	public OutputStream getOutputStream() {
		return openOutput();
	}

	/** Ends the writing: the bytes are complete. */
	public void finish() {
		if (data.length > size * 2 && data.length > 1024) {
			data = Arrays.copyOf(data, size);
		}
	}

	public void commit() {
		finish();
	}

	/** Drops the bytes written. */
	public void discard() {
		data = new byte[16];
		size = 0;
	}

	/**
	 * Answers a stream over the bytes held, from the start.
	 */
	public InputStream openStream(final TaskNode progress) {
		reader.position = 0;
		return new ByteSourceStream(this);
	}

	private void ensure(final int needed) {
		if (needed > data.length) {
			data = Arrays.copyOf(data, (int) Math.min(Integer.MAX_VALUE - 8L, Math.max((long) needed, data.length * 2L)));
		}
	}

	/** Reads the bytes held in order. */
	final class Reader {

		int position;

		int readByte() {
			return position < size ? (data[position++] & 0xFF) : -1;
		}

		int readBytes(final byte[] buf, final int off, final int len) {
			if (len == 0) {
				return 0;
			}
			if (position >= size) {
				return -1;
			}
			final int n = Math.min(len, size - position);
			System.arraycopy(data, position, buf, off, n);
			position += n;
			return n;
		}
	}
}
