package com.quarelia.datamodel;

/**
 * The shared flag table that {@link ResultCursor2} reads while it matches a row: set from the start, so that a cursor
 * combines the values of every row it matches.
 */
final class CursorFlags {

	private static String[] flags;

	static {
		if (flags() == null) {
			setFlags(new String[4]);
		}
	}

	private CursorFlags() {
	}

	static String[] flags() {
		return flags;
	}

	static void setFlags(String[] value) {
		flags = value;
	}
}
