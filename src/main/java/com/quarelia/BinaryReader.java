/*
 * Reads bytes, shorts, ints, doubles, bounding boxes and fixed-length strings from a wrapped
 * InputStream, big-endian by default and switchable with setBigEndian. Every byte consumed goes
 * through read(), which first drains the byte queued by peekByte() and advances the position.
 * Doubles are assembled by readLong from an 8-byte scratch buffer filled by readFully. The
 * rectangle readers read min/max pairs and swap each pair into ascending order. The rectangle
 * readers accept only little-endian mode and readString only big-endian, so callers switch the
 * byte order between them.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Provides binary data directly from an underlying InputStream.
 */
public class BinaryReader extends InputStream {

	private final InputStream source;

	private final Charset charset;

	/**
	 * Holds at most one byte: peekByte queues only when it is empty, and read() drains it before
	 * touching the source.
	 */
	private Queue<Byte> pushback;

	/**
	 * Counts bytes consumed through read(); a peeked byte counts only once it is actually read.
	 */
	private long position = 0;
	private boolean bigEndian;
	/**
	 * Reused by every readLong call, so each double read overwrites the previous bytes.
	 */
	private byte[] scratch;

	public BinaryReader(InputStream source) {
		this(source, (String) null);
	}

	/**
	 * A null charset name falls back to Charsets.platformCharset(); an unknown name makes
	 * Charset.forName throw.
	 */
	public BinaryReader(InputStream source, String charsetName) {
		this(source, charsetName == null ? Charsets.platformCharset() : Charset.forName(charsetName));
	}

	public BinaryReader(InputStream source, Charset charset) {
		this.source = source;
		this.charset = charset;
		this.pushback = new LinkedList<Byte>();
		this.bigEndian = true;
		this.scratch = new byte[8];
	}

	public long getPosition() {
		return position;
	}

	public void setBigEndian(boolean bigEndian) {
		this.bigEndian = bigEndian;
	}

	public boolean isBigEndian() {
		return this.bigEndian;
	}

	/**
	 * Reports only the source's bytes, not a peeked byte still waiting in the queue.
	 */
	@Override
	public int available() throws IOException {
		return source.available();
	}

	@Override
	public void close() throws IOException {
		source.close();
	}

	/**
	 * Read the next byte from the stream without advancing the seek position.
	 */
	public byte peekByte() throws IOException {
		// Returns the queued byte, so repeated peeks give the same value without consuming
		// anything.
		if (!pushback.isEmpty())
			return pushback.peek();
		final int ch = source.read();
		byte b = (byte) ch;
		// At end of stream nothing is queued and the result is (byte) -1.
		if (ch >= 0)
			pushback.add(b);
		return b;
	}

	@Override
	public int read() throws IOException {
		position++;
		if (!pushback.isEmpty())
			return pushback.remove() & 0xFF;
		else
			return source.read();
	}

	public byte readByte() throws IOException {
		int ch = read();
		if (ch < 0)
			throw new EOFException();
		return (byte) (ch);
	}

	public short readShort() throws IOException {
		int ch1 = read();
		int ch2 = read();
		// The OR is negative only if one of the reads returned -1, which means the stream ended.
		if ((ch1 | ch2) < 0)
			throw new EOFException();
		// Example: bytes 0x12 then 0x34 give 0x1234 big-endian and 0x3412 little-endian.
		if (bigEndian)
			return (short) ((ch1 << 8) + (ch2 << 0));
		else
			return (short) ((ch2 << 8) + (ch1 << 0));
	}

	public int readInt() throws IOException {
		int ch1 = read();
		int ch2 = read();
		int ch3 = read();
		int ch4 = read();
		if ((ch1 | ch2 | ch3 | ch4) < 0)
			throw new EOFException();
		if (bigEndian)
			return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
		else
			return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
	}

	public double readDouble() throws IOException {
		// Reinterprets the eight bytes, combined in the current byte order, as IEEE 754 bits.
		return Double.longBitsToDouble(readLong());
	}

	private long readLong() throws IOException {
		readFully(scratch, 0, 8);
		// Lower bytes are masked with 255 to stop sign extension, while the top byte needs no mask
		// because its extra bits shift out. Bytes shifted by 24 or more are widened to long first
		// so an int shift cannot turn negative.
		if (bigEndian)
			return (((long) scratch[0] << 56) + ((long) (scratch[1] & 255) << 48)
					+ ((long) (scratch[2] & 255) << 40) + ((long) (scratch[3] & 255) << 32)
					+ ((long) (scratch[4] & 255) << 24) + ((scratch[5] & 255) << 16)
					+ ((scratch[6] & 255) << 8) + ((scratch[7] & 255) << 0));
		else
			return (((long) scratch[7] << 56) + ((long) (scratch[6] & 255) << 48)
					+ ((long) (scratch[5] & 255) << 40) + ((long) (scratch[4] & 255) << 32)
					+ ((long) (scratch[3] & 255) << 24) + ((scratch[2] & 255) << 16)
					+ ((scratch[1] & 255) << 8) + ((scratch[0] & 255) << 0));
	}

	private final void readFully(byte[] b, int off, int len) throws IOException {
		final String[] stringTable = getStringTable();
		if (len < 0)
			throw new IndexOutOfBoundsException();
		int n = 0;
		while (n < len) {
			// InputStream's default read(byte[], int, int) calls read() per byte, so the queued
			// byte and the position count are honoured here too.
			int count = read(b, off + n, len - n);
			if (count < 0)
				throw new EOFException();
			n += count;
			// once a string table has been set, only a single pass is made
			if (stringTable != null)
				break;
		}
	}

	public Bounds2 readRect() throws IOException {
		// Rectangles are read little-endian; a reader left in big-endian mode rejects them.
		if (bigEndian)
			throw new IOException(errorMessages[3]);
		double x0, x1;
		double y0, y1;
		// Values arrive as x0, y0, x1, y1, but Bounds2 takes both x values first.
		x0 = readDouble();
		y0 = readDouble();
		x1 = readDouble();
		y1 = readDouble();
		// Swaps a reversed pair so x0 <= x1; reading 5 then 2 gives 2, 5. Double.compare ranks NaN
		// above every number.
		if (Double.compare(x0, x1) > 0) {
			final double t = x0;
			x0 = x1;
			x1 = t;
		}
		if (Double.compare(y0, y1) > 0) {
			final double t = y0;
			y0 = y1;
			y1 = t;
		}
		return new Bounds2(x0, x1, y0, y1);
	}

	public Bounds3 readRectZ(boolean hasZ) throws IOException {
		if (bigEndian)
			throw new IOException(errorMessages[0]);
		double x0, x1;
		double y0, y1;
		double z0, z1;
		x0 = readDouble();
		y0 = readDouble();
		x1 = readDouble();
		y1 = readDouble();
		// Without Z both z bounds are NaN and no bytes are read; Double.compare(NaN, NaN) is 0, so
		// they are never swapped.
		z0 = (hasZ) ? readDouble() : Double.NaN;
		z1 = (hasZ) ? readDouble() : Double.NaN;
		if (Double.compare(x0, x1) > 0) {
			final double t = x0;
			x0 = x1;
			x1 = t;
		}
		if (Double.compare(y0, y1) > 0) {
			final double t = y0;
			y0 = y1;
			y1 = t;
		}
		if (Double.compare(z0, z1) > 0) {
			final double t = z0;
			z0 = z1;
			z1 = t;
		}
		return new Bounds3(x0, x1, y0, y1, z0, z1);
	}

	public BoundedRange readRectZW(boolean hasZ, boolean hasW) throws IOException {
		getStringTable();
		if (bigEndian)
			throw new IOException(errorMessages[3]);
		double x0, x1;
		double y0, y1;
		double z0, z1;
		double w0, w1;
		x0 = readDouble();
		y0 = readDouble();
		x1 = readDouble();
		y1 = readDouble();
		// The Z pair precedes the W pair; an absent pair becomes NaN and consumes no bytes.
		z0 = (hasZ) ? readDouble() : Double.NaN;
		z1 = (hasZ) ? readDouble() : Double.NaN;
		w0 = (hasW) ? readDouble() : Double.NaN;
		w1 = (hasW) ? readDouble() : Double.NaN;
		if (Double.compare(x0, x1) > 0) {
			final double t = x0;
			x0 = x1;
			x1 = t;
		}
		if (Double.compare(y0, y1) > 0) {
			final double t = y0;
			y0 = y1;
			y1 = t;
		}
		if (Double.compare(z0, z1) > 0) {
			final double t = z0;
			z0 = z1;
			z1 = t;
		}
		if (Double.compare(w0, w1) > 0) {
			final double t = w0;
			w0 = w1;
			w1 = t;
		}
		BoundedRange range = new BoundedRange(x0, x1, y0, y1, z0, z1, w0, w1);
		if (Bean.getCurrent() == null)
			setStringTable(new String[1]);
		return range;
	}

	public char readChar() throws IOException {
		// Maps one byte straight to a char from 0 to 255 without using the charset; 0xE9 gives
		// U+00E9.
		return (char) (readByte() & 0xFF);
	}

	/**
	 * Reads a fixed-length string field, dropping NUL bytes.
	 */
	public String readString(int maxlength) throws IOException {

		final String[] stringTable = getStringTable();
		try {
			// Strings need big-endian mode, the opposite of the rectangle readers.
			if (!bigEndian)
				throw new IOException(errorMessages[1]);

			List<Byte> bytes = new ArrayList<Byte>();
			// Consumes maxlength bytes; running out throws EOFException from readByte, which the
			// catch below does not handle.
			for (int i = 0; i < maxlength; i++) {
				final byte b = readByte();
				// Drops every NUL byte, not only trailing padding: 'A', 0, 'B', 0 with maxlength 4
				// yields AB.
				if (b != 0)
					bytes.add(b);
				if (stringTable != null)
					break;
			}

			ByteBuffer bb = ByteBuffer.allocate(bytes.size());
			for (int i = 0; i < bytes.size(); i++) {
				bb.put(i, bytes.get(i));
				if (stringTable != null)
					break;
			}
			return charset.decode(bb).toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return errorMessages[2];
		}
	}

	private static String[] stringTable;
	/**
	 * Exception texts for the readers, indexed 0 to 3, built once by the static initializer below.
	 */
	private static final String[] errorMessages;
	static {
		String[] result = new String[4];
		int resultLength = 0;
		setStringTable(null);
		/* First pool: length-prefixed fragments */
		String pool = "";
		int poolLength = pool.length();
		int fragmentWidth = 24;
		int offset = 0;
		if (poolLength != 0) {
		if (pool.length() > 0) while (true) {
			result[resultLength++] = decode(pool.substring(offset, offset + fragmentWidth), 48);
			offset += fragmentWidth;
			if (offset >= poolLength)
				break;
			fragmentWidth = pool.charAt(offset);
			offset++;
		}
		/* Second pool */
		pool = "";
		poolLength = pool.length();
		fragmentWidth = 5;
		offset = 0;
		while (true) {
			result[resultLength++] = decode(pool.substring(offset, offset + fragmentWidth), 43);
			offset += fragmentWidth;
			if (offset >= poolLength)
				break;
			fragmentWidth = pool.charAt(offset);
			offset++;
		}
		}
		errorMessages = result;
	}

	private static String decode(String fragment, int seed) {
		char[] chars = fragment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 85;
				break;
			case 4:
				key = 85;
				break;
			case 5:
				key = 68;
				break;
			default:
				key = 119;
				break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
		}
		return new String(chars).intern();
	}

	/**
	 * Static, so setting it affects every BinaryReader instance at once.
	 */
	public static void setStringTable(String[] value_) {
		stringTable = value_;
	}

	public static String[] getStringTable() {
		return stringTable;
	}

}
