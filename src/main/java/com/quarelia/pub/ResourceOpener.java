package com.quarelia.pub;

import com.quarelia.Resource2;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stored document as {@link BeanSerializer} writes it: the serial id of its kind in the first byte, its
 * content behind it.
 */
public final class ResourceOpener {

	private ResourceOpener() {
	}

	/** The serial id in the first byte of the resource, or {@link ObfuscatedStrings#TYPE_NONE} when it is empty. */
	static byte getType(final Resource2 resource) throws IOException {
		try (InputStream in = resource.openStream((TaskNode) null)) {
			final int first = in.read();
			return first < 0 ? ObfuscatedStrings.TYPE_NONE : (byte) first;
		}
	}

	/** Whether a resource of the type is left to others: one that holds nothing. */
	static boolean isUnhandled(final byte type) {
		return type == ObfuscatedStrings.TYPE_NONE;
	}

	/** The content of the resource behind its serial id, for the owner to read. */
	static InputStream openStream(final Component owner, final Resource2 resource) throws IOException {
		final InputStream in = resource.openStream((TaskNode) null);
		in.read();
		return in;
	}

	/** The bytes of the resource behind its serial id. */
	static byte[] readBytes(final Resource2 resource) throws IOException {
		try (InputStream in = openStream(null, resource)) {
			return in.readAllBytes();
		}
	}
}
