package com.quarelia.util.res;

/**
 * Paths and names with the wildcards <code>*</code> (any run of characters) and <code>?</code> (any one character).
 */
public final class Wildcards {

	private Wildcards() {
	}

	/** Whether the text holds a wildcard. */
	public static boolean isWildcard(final String text) {
		return text != null && (text.indexOf('*') >= 0 || text.indexOf('?') >= 0);
	}

	/** The regular expression that matches what the wildcard pattern matches. */
	public static String toRegex(final String pattern) {
		final StringBuilder out = new StringBuilder();
		for (final char c : pattern.toCharArray()) {
			if (c == '*') {
				out.append(".*");
			} else if (c == '?') {
				out.append('.');
			} else {
				out.append(java.util.regex.Pattern.quote(String.valueOf(c)));
			}
		}
		return out.toString();
	}
}
