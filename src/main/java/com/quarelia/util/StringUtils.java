package com.quarelia.util;

/**
 * The text helpers of {@link TextUtil}, under the name that part of their callers use.
 */
public class StringUtils extends TextUtil {

	protected StringUtils() {
	}

	/**
	 * The text of a value read from a stored record: its NUL padding and other control characters are dropped, save
	 * tabs and line ends.
	 */
	public static String parseValue(final String s) {
		if (s == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			if (!Character.isISOControl(c) || c == '\t' || c == '\n' || c == '\r') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The name made unique against the existing names, which with {@code ignoreCase} differ in more than case (NameGenerator). */
	public static String uniqueName(final String name, final java.util.Collection<String> existing, final boolean ignoreCase) {
		return NameGenerator.uniqueName(name, existing, ignoreCase);
	}

	/** The empty text, for a heading or label that shows none. */
	public static String blank() {
		return "";
	}
}
