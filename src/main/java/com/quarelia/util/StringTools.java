package com.quarelia.util;

/**
 * The text helpers of {@link TextUtil}, under the name that part of their callers use, with a few of their own.
 */
public class StringTools extends TextUtil {

	protected StringTools() {
	}

	public static boolean isBlank(final char c) {
		return Character.isWhitespace(c);
	}

	/**
	 * Answers the text without the white space at its ends.
	 */
	public static String strip(final String s) {
		return s == null ? null : s.strip();
	}
}
