package com.quarelia.util;

/**
 * Escapes a quote character in text that is put between such quotes, by doubling it.
 */
public final class TextEscaper {

	private TextEscaper() {
	}

	public static String escape(final String text, final char quote) {
		if (text == null) {
			return null;
		}
		final String q = String.valueOf(quote);
		return text.replace(q, q + q);
	}

	public static String escape(final String text) {
		return escape(text, '"');
	}
}
