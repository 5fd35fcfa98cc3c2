/*
 * Reads bytes from a SeekableByteChannel through a fixed-size array and refills that array from
 * the channel's current position whenever it runs out. The logical read position is bufferStart +
 * bufferPos, and after each fill the channel sits bufferLimit bytes past bufferStart. seek reuses
 * the buffered bytes when the target lies inside the buffer; otherwise it moves the channel and
 * empties the buffer. Bulk reads first drain the buffer, then read straight into the caller's
 * array when the rest of the request is at least the buffer size. After close, every call except
 * close throws IOException.
 */
package com.quarelia.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import com.quarelia.bean.Bean;

@Deprecated
public class BufferedChannelReader extends SeekableInputStream2 {

	private static final int DEFAULT_BUFFER_SIZE = 8192;
	
	private final SeekableByteChannel channel;
	private final byte[] buffer;
	private final ByteBuffer byteBuffer;
	/**
	 * Channel offset of buffer[0]; adding bufferPos gives the logical read position.
	 */
	private long bufferStart;
	private int bufferPos;
	/**
	 * Count of valid bytes in buffer: 0 when empty, and -1 after a fill found no more data.
	 */
	private int bufferLimit;
	private boolean closed;

	public BufferedChannelReader (Path path) throws IOException {
		// The reader owns the channel it opens here, and close() closes it.
		this(Files.newByteChannel(path, StandardOpenOption.READ));
	}

	public BufferedChannelReader (SeekableByteChannel channel) {
		this(channel, DEFAULT_BUFFER_SIZE);
	}

	public BufferedChannelReader (SeekableByteChannel channel, int bufferSize) {
		super();
		int mode = SeekableInputStream2.getMode();
		bufferStart = 0;
		bufferPos = 0;
		bufferLimit = 0;
		closed = false;

		if (bufferSize <= 0)
			throw new IllegalArgumentException(STRINGS[2]);

		this.channel = channel;
		this.buffer = new byte[bufferSize];
		// The wrapper shares the array, so bytes the channel reads into byteBuffer land in buffer.
		this.byteBuffer = ByteBuffer.wrap(buffer);

		// Reading starts wherever the channel already is, so a channel handed over mid-file is
		// read from that point on.
		bufferStart = channelPosition();
		bufferPos = 0;
		bufferLimit = 0;

		if (mode == 0) {
			Bean.setMarkers(new String[2]);
		}
	}

	@Override
	public long position2() throws IOException {
		ensureOpen();
		// Returns the channel's total size, not the read position.
		return channel.size();
	}

	@Override
	public long length4() throws IOException {
		ensureOpen();
		// Logical position, for example 8202 when the buffer starts at 8192 and 10 bytes of it
		// were consumed.
		return bufferStart + bufferPos;
	}

	@Override
	public void seek (long position) throws IOException {
		int mode = SeekableInputStream2.getMode();
		ensureOpen();

		if (position < 0)
			throw new IllegalArgumentException(STRINGS[3]);

		long bufferEnd = bufferStart + bufferLimit;
		// With bufferStart 100 and bufferLimit 50, positions 100 to 149 are buffered, so seeking
		// to 120 only sets bufferPos to 20.
		boolean inBuffer = position >= bufferStart && position < bufferEnd && bufferLimit >= 0;

		if (inBuffer) {
			bufferPos = (int) (position - bufferStart);
		}
		// Outside the buffer, or when the shared mode is 0, the channel is moved and the buffer
		// emptied, so the next read refills from the new position.
		if (!inBuffer || mode == 0) {
			channel.position(position);
			bufferStart = position;
			bufferPos = 0;
			bufferLimit = 0;
		}

		if (Bean.getMarkers() == null) {
			mode++;
			SeekableInputStream2.setMode(mode);
		}
	}

	@Override
	public int read () throws IOException {
		ensureOpen();

		if (!hasMoreData())
			return -1;

		// Masking maps the signed byte to 0..255, so -1 still means only end of data.
		return buffer[bufferPos++] & 0xFF;
	}

	@Override
	public int read (byte[] dest, int off, int len) throws IOException {
		ensureOpen();

		if (dest == null)
			throw new NullPointerException(STRINGS[0]);
		if (off < 0 || len < 0 || off + len > dest.length)
			throw new IndexOutOfBoundsException();

		if (len == 0)
			return 0;

		int totalRead = 0;

		// bufferLimit > 0 skips both the empty state and the end-of-data state (-1).
		if (bufferLimit > 0 && bufferPos < bufferLimit) {
			int available = Math.min(len, bufferLimit - bufferPos);
			System.arraycopy(buffer, bufferPos, dest, off, available);
			bufferPos += available;
			off += available;
			len -= available;
			totalRead += available;

			if (len == 0) {
				return totalRead;
			}
		}

		// With an 8192-byte buffer holding 100 unread bytes, a request for 10000 copies those 100
		// bytes and then reads the other 9900 directly into dest; one channel read may return
		// fewer.
		if (len >= buffer.length) {
			ByteBuffer directBuffer = ByteBuffer.wrap(dest, off, len);
			int read = channel.read(directBuffer);

			if (read <= 0) {
				// Bytes already copied from the buffer are returned; -1 comes only when nothing
				// was read.
				return totalRead > 0 ? totalRead : -1;
			}

			// An empty buffer at the channel's new position keeps bufferStart + bufferPos equal to
			// the bytes consumed.
			bufferStart = channelPosition();
			bufferPos = 0;
			bufferLimit = 0;
			totalRead += read;

			return totalRead;
		} else {
			// Smaller requests refill once and copy at most what that fill gave, so fewer than len
			// bytes may come back.
			if (!fillBuffer()) {
				return totalRead > 0 ? totalRead : -1;
			}

			int available = Math.min(len, bufferLimit - bufferPos);
			System.arraycopy(buffer, bufferPos, dest, off, available);
			bufferPos += available;
			totalRead += available;

			return totalRead;
		}
	}

	@Override
	public void close () throws IOException {
		// The flag turns repeated close calls into no-ops.
		if (!closed) {
			closed = true;
			channel.close();
		}
	}

	private void ensureOpen() throws IOException {
		if (closed) {
			throw new IOException(STRINGS[1]);
		}
	}

	private boolean hasMoreData() throws IOException {
		if (bufferPos < bufferLimit) {
			return true;
		}
		return fillBuffer();
	}

	private boolean fillBuffer() throws IOException {
		byteBuffer.clear();
		// This offset is taken before the read, so buffer[0] maps to it.
		bufferStart = channelPosition();
		bufferPos = 0;

		int bytesRead = channel.read(byteBuffer);
		if (bytesRead <= 0) {
			// -1 makes bufferPos < bufferLimit false, so later reads try to fill again.
			bufferLimit = -1;
			return false;
		}

		bufferLimit = bytesRead;
		return true;
	}

	private long channelPosition() {
		try {
			return channel.position();
		} catch (IOException e) {
			// If the channel throws, 0 stands in for its position.
			return 0;
		}
	}


	/**
	 * Message texts for the exceptions thrown above, set once by the static block.
	 */
	private static final String[] STRINGS;

	// Decodes the packed string tables.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int offset = -1;
		if (packed.isEmpty()) {
			STRINGS = decoded;
		} else
		outer: while (true) {
			int seed = 24;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				boolean decoding = charCount <= 1;
				while (true) {
					if (!decoding) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentPhase) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									// continue with the second packed table
									packed = "";
									packedLength = "".length();
									chunkLength = '\u0016';
									offset = -1;
									break;
							}
							seed = 76;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							phase = 0;
							break;
						}
						decoding = true;
						continue;
					}
					int xorSeed = seed;
					int pos = index;
					while (true) {
						int key;
						switch (index % 7) {
							case 0:
								key = 42;
								break;
							case 1:
								key = 28;
								break;
							case 2:
								key = 97;
								break;
							case 3:
								key = 49;
								break;
							case 4:
								key = 100;
								break;
							case 5:
								key = 125;
								break;
							default:
								key = 23;
								break;
						}
						chars[pos] = (char) (chars[pos] ^ (xorSeed ^ key));
						index++;
						if (seed != 0) {
							decoding = false;
							break;
						}
						xorSeed = seed;
						pos = seed;
					}
				}
			}
		}
	}
}
