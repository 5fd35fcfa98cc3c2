package com.quarelia.util;

/**
 * Holds the strict flag that the angle reduction reads (AngleReducer): off until it is set.
 */
final class ParsedElement {

	private static boolean strict;

	private ParsedElement() {
	}

	static boolean isStrict() {
		return strict;
	}

	static void setStrict(final boolean value) {
		strict = value;
	}
}
