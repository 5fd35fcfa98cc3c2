package com.quarelia.util;

/**
 * Writes the parts of a cache key so that the parts, put one after the other, can't run into each other: each part
 * is its length, a colon and its text; a missing part is written apart from an empty one.
 */
public final class KeyFormat {

	private KeyFormat() {
	}

	/** The part as it stands in a key. */
	public static String format(final String part) {
		return part == null ? "-:" : part.length() + ":" + part;
	}
}
