package com.quarelia.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Properties;

/**
 * The announcement that a running instance sends to the others (MulticastDiscovery): the instance's id, its flags
 * (2 = answer at once) and its properties, as the bytes of one datagram.
 */
class ChartBuilder {

	int flags;
	UniqueId revision;
	final Properties properties = new Properties();

	/** The datagram: the 16 bytes of the id, the flags, then the properties in their text form. */
	byte[] toBytes() {
		final ByteArrayOutputStream text = new ByteArrayOutputStream();
		try {
			properties.store(text, null);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		final byte[] props = text.toByteArray();
		final ByteBuffer buffer = ByteBuffer.allocate(16 + 4 + props.length);
		buffer.put(revision.getUuid());
		buffer.putInt(flags);
		buffer.put(props);
		return buffer.array();
	}

	/** Reads a datagram written by {@link #toBytes()}; false where it is too short or its properties cannot be read. */
	boolean readFrom(final byte[] data, final int offset, final int length) {
		if (length < 20) {
			return false;
		}
		final ByteBuffer buffer = ByteBuffer.wrap(data, offset, length);
		revision = new UniqueId(buffer.getLong(), buffer.getLong());
		flags = buffer.getInt();
		try {
			properties.load(new ByteArrayInputStream(data, offset + 20, length - 20));
		} catch (IOException | IllegalArgumentException e) {
			return false;
		}
		return true;
	}
}
