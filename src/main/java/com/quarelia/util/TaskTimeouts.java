package com.quarelia.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.UUID;

/**
 * Reads the values that the runtime diagnostics keep as texts: ids, whole numbers and addresses. A text that does not
 * read gives null.
 */
public final class TaskTimeouts {

	private TaskTimeouts() {
	}

	/** The id that the text writes in the usual 36-character form, or null. */
	public static UniqueId parseUuid(final String text) {
		try {
			final UUID uuid = UUID.fromString(text.trim());
			return new UniqueId(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
		} catch (final IllegalArgumentException e) {
			return null;
		}
	}

	/** The whole number that the text writes, or null. */
	public static Integer parseInteger(final String text) {
		try {
			return Integer.valueOf(text.trim());
		} catch (final NumberFormatException e) {
			return null;
		}
	}

	/** The address that the text writes (as the diagnostics store it: its numeric form), or null. */
	public static InetAddress parseAddress(final String text) {
		try {
			return InetAddress.getByName(text.trim());
		} catch (final UnknownHostException | SecurityException e) {
			return null;
		}
	}
}
