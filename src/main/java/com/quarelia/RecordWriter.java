package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;

import net.jpountz.lz4.LZ4Compressor;

/**
 * Writes the records of a {@link RecordFileStream} in the blocks that {@link Lz4InputStream} reads back:
 * each block is a {@link CompressedBlock} header, then the data, LZ4-compressed where the compressor
 * is given and that makes it smaller, else as it is. Closing writes the end marker.
 */
public class RecordWriter extends OutputStream {

	/** The most data one block holds; Lz4InputStream reads blocks of up to 10 MiB. */
	static final int BLOCK_SIZE = 1 << 20;

	private final OutputStream out;
	private final LZ4Compressor compressor;
	private final byte[] buffer = new byte[BLOCK_SIZE];
	private int count;
	private boolean closed;

	/**
	 * @param out where the blocks go
	 * @param compressor the compressor of the blocks, or null to store them as they are
	 */
	public RecordWriter(OutputStream out, LZ4Compressor compressor) {
		this.out = out;
		this.compressor = compressor;
	}

	public boolean isClosed() {
		return closed;
	}

	@Override
	public void write(int b) throws IOException {
		ensureOpen();
		if (count == BLOCK_SIZE) {
			writeBlock();
		}
		buffer[count++] = (byte) b;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		ensureOpen();
		while (len > 0) {
			if (count == BLOCK_SIZE) {
				writeBlock();
			}
			final int n = Math.min(len, BLOCK_SIZE - count);
			System.arraycopy(b, off, buffer, count, n);
			count += n;
			off += n;
			len -= n;
		}
	}

	@Override
	public void flush() throws IOException {
		ensureOpen();
		writeBlock();
		out.flush();
	}

	@Override
	public void close() throws IOException {
		if (closed) {
			return;
		}
		try {
			writeBlock();
			out.write(CompressedBlock.EMPTY_BYTES);
			out.flush();
		} finally {
			closed = true;
			out.close();
		}
	}

	// Writes what the buffer holds as one block.
	private void writeBlock() throws IOException {
		if (count == 0) {
			return;
		}
		final int checksum = CompressedBlock.crc32(buffer, count);
		if (compressor != null) {
			final byte[] packed = new byte[compressor.maxCompressedLength(count)];
			final int packedLength = compressor.compress(buffer, 0, count, packed, 0, packed.length);
			if (packedLength < count) {
				// the header names the data length first, then the number of compressed bytes that follow
				out.write(new CompressedBlock(count, packedLength, CompressedBlock.BlockType.LZ4, checksum).toBytes());
				out.write(packed, 0, packedLength);
				count = 0;
				return;
			}
		}
		out.write(new CompressedBlock(count, count, CompressedBlock.BlockType.NOT_COMPRESSED, checksum).toBytes());
		out.write(buffer, 0, count);
		count = 0;
	}

	private void ensureOpen() throws IOException {
		if (closed) {
			throw new IOException("closed");
		}
	}
}
