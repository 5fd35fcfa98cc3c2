/*
 * Wraps a named, sized input stream owned by a CacheStore2 as a read-only IoResource. A stream can
 * be attached, read through getInputStream and closed. getOutputStream, open, flush and isOpen
 * throw UnsupportedOperationException. Entries compare and hash by name alone.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamEntry implements IoResource<CacheStore2> {

	final String name;
	final long size;
	private InputStream stream;
	private CacheStore2 owner;
	/**
	 * True if streams have been closed.
	 */
	volatile boolean closed = false;

	StreamEntry(final String name, long size) {
		this.name = name;
		this.size = size;
	}

	synchronized void setStream(final InputStream stream) throws IOException {
		// A stream is accepted only while none is held; close clears it, so a closed entry can
		// take a new stream, and closed goes back to false.
		if (this.stream != null) {
			throw new IllegalStateException(messages[2]);
		}
		this.stream = stream;
		closed = false;
	}

	void setOwner(final CacheStore2 owner) {
		this.owner = owner;
	}

	@Override
	public int hashCode() {
		// Only name is hashed, matching equals; size, owner and stream are ignored, so two entries
		// with the same name but different sizes are equal.
		return 31 * 1 + (name == null ? 0 : name.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StreamEntry other = (StreamEntry) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	String getKeyName() {
		return name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public CacheStore2 getOwner() {
		return owner;
	}

	@Override
	public InputStream getInputStream() {
		return stream;
	}

	@Override
	public OutputStream getOutputStream() {
		throw new UnsupportedOperationException(messages[1]);
	}

	@Override
	public void open() {
		throw new UnsupportedOperationException(messages[0]);
	}

	@Override
	public void flush() {
		throw new UnsupportedOperationException(messages[0]);
	}

	@Override
	public synchronized void close() {
		if (closed) {
			return;
		}
		// closed is set before the stream is closed, so any later call returns early even if this
		// close failed. An IOException is printed rather than thrown, and then the stream
		// reference is not cleared.
		closed = true;
		try {
			if (stream != null) {
				stream.close();
			}
			stream = null;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean isOpen() {
		throw new UnsupportedOperationException(messages[0]);
	}

	@Override
	public Long getSize() {
		// The primitive size is boxed into a Long on each call.
		return size;
	}

	private static final String[] messages;

	static {
		final String[] decoded = new String[3];
		decode("", 37, 42, decoded, 0);
		messages = decoded;
	}

	/**
	 * Unpacks length-prefixed, XOR-encoded chunks of packed into target,
	 * starting at count; returns the next free index.
	 */
	private static int decode(final String packed, int chunkLength, final int seed, final String[] target, int count) {
		final int packedLength = packed.length();
		int index = -1;
		// Walks the chunks the same way as the decode in AttributeHolder: the first length is
		// chunkLength and each later length is the character that follows a chunk.
		if (packed.length() == 0) return count;
		while (true) {
			index++;
			final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				chars[pos] = (char) (chars[pos] ^ (seed ^ keyAt(pos)));
				pos++;
			} while (pos < chars.length);
			target[count++] = new String(chars).intern();
			index += chunkLength;
			if (index >= packedLength) {
				return count;
			}
			chunkLength = packed.charAt(index);
		}
	}

	private static int keyAt(final int pos) {
		// Key values repeat every seven positions, so pos 7 uses the value for pos 0.
		switch (pos % 7) {
			case 0:
				return 8;
			case 1:
				return 72;
			case 2:
				return 124;
			case 3:
				return 91;
			case 4:
				return 33;
			case 5:
				return 126;
			default:
				return 124;
		}
	}
}
