package com.quarelia.entity;

/**
 * The plain forms that the server's request and token handlers give the texts they read.
 */
public final class StringValues {

	private StringValues() {
	}

	/** The text without surrounding white space; null reads as empty. */
	public static String normalize(final String s) {
		return s == null ? "" : s.trim();
	}

	/** The text, or null where it is empty. */
	public static String emptyToNull(final String s) {
		return s == null || s.isEmpty() ? null : s;
	}

	/** The text, or null where it is empty or only white space. */
	public static String nullIfBlank(final String s) {
		return s == null || s.trim().isEmpty() ? null : s;
	}
}
