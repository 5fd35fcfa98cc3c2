package com.quarelia.util;

/**
 * Comparison of names: type names and field types as the data sources give them.
 */
public final class StringCompare {

	private StringCompare() {
	}

	/** Whether the two names are the same, character for character (nulls are the same only as each other). */
	public static boolean same(final String a, final String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Whether the name matches the expected one, letter case aside (a null matches nothing). */
	public static boolean matches(final String name, final String expected) {
		return name != null && name.equalsIgnoreCase(expected);
	}
}
