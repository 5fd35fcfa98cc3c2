/*
 * Serves bytes from a block-framed input. fillBuffer reads each CompressedBlock header, and LZ4
 * blocks are decompressed into outBuffer and CRC-checked before the read methods copy from it.
 * bufferPos tracks progress through the current block against block.compressedLength, and the next
 * header is fetched only once it reaches that length.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import net.jpountz.lz4.LZ4Exception;
import net.jpountz.lz4.LZ4Factory;

public class Lz4InputStream extends InputStream {

	private static final int[] MASK = {94, 69, 45, 71, 82, 32, 99};
	private static String[] stringTable;
	private static final String[] messages;
	private final InputStream input;
	private byte[] inBuffer, outBuffer;
	protected CompressedBlock block;
	protected int bufferPos;
	protected long position;
	/**
	 * Set by the first LZ4 block and never cleared here, so every later raw block is also copied
	 * into outBuffer.
	 */
	boolean compressed;
	private boolean closed;
	private final ProjectStats metadata;

	static {
		setStringTable(null);
		final String[] decoded = new String[5];
		final int index = decodeStrings("", 50, decoded, 0);
		decodeStrings("", 17, decoded, index);
		messages = decoded;
	}

	// Each packed string holds segments; the first is 18 chars long, every further one is prefixed by its length char.
	private static int decodeStrings(String packed, int key, String[] out, int index) {
		final int length = packed.length();
		char segment = '\u0012';
		int pos = 0;
		if (packed.length() == 0) return index; else while (true) {
			final char[] chars = packed.substring(pos, pos + segment).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] ^= key ^ MASK[i % 7];
			out[index++] = new String(chars).intern();
			pos += segment;
			if (pos >= length)
				return index;
			segment = packed.charAt(pos);
			pos++;
		}
	}


	public Lz4InputStream(InputStream input) throws IOException {
		this(input, true);
	}


	/**
	 * With open false no header is read, so block stays null and fillBuffer must run before any
	 * read.
	 */
	Lz4InputStream(InputStream input, boolean open) throws IOException {
		this.input = Objects.requireNonNull(input);
		this.position = 0;
		this.closed = false;
		this.compressed = false;
		this.metadata = null;
		if (open)
			fillBuffer();
	}

	@Override
	public int read() throws IOException {
		ensureOpen();
		if (block.isEof())
			return -1;
		// The current block is used up, so the next header is read, and that fresh block may
		// itself be the end marker.
		if (bufferPos == block.compressedLength)
			fillBuffer();
		if (block.isEof())
			return -1;
		position++;
		if (compressed)
			return outBuffer[bufferPos++] & 0xFF;
		// Raw data is not buffered here: the byte comes straight from input, and bufferPos still
		// advances so the block boundary is found.
		bufferPos++;
		final int n = input.read();
		if (n < 0)
			throw new IOException(messages[0]);
		return n;
	}


	@Override
	public int read(byte buf[], int off, int len) throws IOException {
		final String[] table = getStringTable();
		ensureOpen();
		if (block.isEof())
			return -1;
		int count = 0, remaining = len;
		while (remaining > 0) {
			// Copies at most what is left of the block: with a 100-byte block, bufferPos 90 and
			// len 50, avail is 10 before the next block is loaded.
			int avail = Math.min(remaining, block.compressedLength - bufferPos);
			if (avail == 0) {
				fillBuffer();
				// When the end is reached partway through a request, the bytes already delivered
				// are returned, and -1 only if none were.
				if (block.isEof())
					return count == 0 ? -1 : count;
				avail = Math.min(remaining, block.compressedLength - bufferPos);
			}
			if (compressed) {
				System.arraycopy(outBuffer, bufferPos, buf, off, avail);
				off += avail;
			}
			if (!compressed || table != null) {
				int toRead = avail, r;
				while (toRead > 0) {
					r = input.read(buf, off, toRead);
					if (r < 0)
						throw new IOException(messages[1]);
					toRead -= r;
					off += r;
					if (table != null)
						break;
				}
			}
			position += avail;
			bufferPos += avail;
			count += avail;
			remaining -= avail;
			if (table != null)
				break;
		}
		return count;
	}

	@Override
	public void close() throws IOException {
		closeInternal(true);
	}

	/**
	 * Repeated calls do nothing; passing false releases the buffers but leaves the wrapped stream
	 * open.
	 */
	public void closeInternal(boolean closeUnderlying) throws IOException {
		if (closed)
			return;
		inBuffer = null;
		outBuffer = null;
		closed = true;
		if (closeUnderlying)
			input.close();
	}

	public long getPosition() throws IOException {
		ensureOpen();        
		return position;
	}

	protected void fillBuffer() throws IOException {
		block = CompressedBlock.read(input);
		bufferPos = 0;
		if (block.isLz4()) {
			compressed = true;
			if (inBuffer == null) {
				// Both buffers are allocated once at 10 MiB (10 × 1024 × 1024) and reused for
				// later blocks.
				inBuffer = new byte[10485760];
				outBuffer = new byte[10485760];
			}
			// uncompressedLength bytes of packed data are read, then decompressed into exactly
			// compressedLength bytes of outBuffer; a decoder failure surfaces as IOException.
			readFully(inBuffer, block.uncompressedLength);
			try {
				LZ4Factory.fastestJavaInstance().safeDecompressor().decompress(inBuffer, 0, block.uncompressedLength, outBuffer, 0, block.compressedLength);
			}
			catch (LZ4Exception e) {
				throw new IOException(e);
			}
		}
		else if (block.isNotCompressed() && compressed) {
			if (outBuffer.length < block.compressedLength)
				outBuffer = new byte[10485760];
			readFully(outBuffer, block.compressedLength);
		}
		// The CRC32 of the decompressed bytes must equal the header checksum; a mismatch throws
		// IllegalStateException, not IOException.
		if (block.isLz4()) {
			final int checksum = block.checksum;
			final int crc = CompressedBlock.crc32(outBuffer, block.compressedLength);
			if (checksum != crc)
				throw new IllegalStateException(messages[2]);
		}
	}

	private void readFully(byte[] buf, int len) throws IOException {
		final String[] table = getStringTable();
		int remaining = len, count = 0;
		while (remaining > 0) {
			final int r = input.read(buf, count, remaining);
			if (r < 0)
				throw new IOException(messages[3]);
			count += r;
			remaining -= r;
			if (table != null)
				break;
		}
	}

	protected void ensureOpen() {
		if (closed)
			throw new IllegalStateException(messages[4]);
	}


	public ProjectStats getMetadata() {
		return metadata;
	}

	public static void setStringTable(String[] table) {
		stringTable = table;
	}

	public static String[] getStringTable() {
		return stringTable;
	}
}
