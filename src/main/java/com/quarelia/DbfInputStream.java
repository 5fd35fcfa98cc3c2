package com.quarelia;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads the parts of a dBase (.dbf) file: single bytes, little- or big-endian numbers and fixed-width text in the
 * file's character set, and counts the bytes read so that the reader can check the header length and step to the
 * next record.
 */
class DbfInputStream implements Closeable {

	private static String[] flags;

	private final InputStream in;
	private final Charset charset;
	private boolean bigEndian = true;
	private long position;

	DbfInputStream(InputStream in, Charset charset) {
		this.in = in.markSupported() ? in : new BufferedInputStream(in);
		this.charset = charset;
	}

	public static String[] getFlags() {
		return flags;
	}

	/** Whether numbers are read with the most significant byte first. */
	public void setBigEndian(boolean bigEndian) {
		this.bigEndian = bigEndian;
	}

	/** The number of bytes read or skipped so far. */
	public long getPosition() {
		return position;
	}

	public byte readByte() throws IOException {
		final int b = in.read();
		if (b < 0) {
			throw new EOFException();
		}
		position++;
		return (byte) b;
	}

	/** The next byte without reading it, or -1 at the end of the file. */
	public byte peekByte() throws IOException {
		in.mark(1);
		final int b = in.read();
		in.reset();
		return (byte) b;
	}

	/** One byte as a character (field types and flags are single ASCII bytes). */
	public char readChar() throws IOException {
		return (char) (readByte() & 0xFF);
	}

	public short readShort() throws IOException {
		final int b0 = readByte() & 0xFF;
		final int b1 = readByte() & 0xFF;
		return (short) (bigEndian ? (b0 << 8) | b1 : (b1 << 8) | b0);
	}

	public int readInt() throws IOException {
		final int b0 = readByte() & 0xFF;
		final int b1 = readByte() & 0xFF;
		final int b2 = readByte() & 0xFF;
		final int b3 = readByte() & 0xFF;
		return bigEndian ? (b0 << 24) | (b1 << 16) | (b2 << 8) | b3 : (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
	}

	/** Text of the given width in bytes; it ends at the first zero byte. */
	public String readString(int length) throws IOException {
		final byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			bytes[i] = readByte();
		}
		int end = 0;
		while (end < length && bytes[end] != 0) {
			end++;
		}
		return new String(bytes, 0, end, charset);
	}

	public void skip(int count) throws IOException {
		for (int i = 0; i < count; i++) {
			readByte();
		}
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
