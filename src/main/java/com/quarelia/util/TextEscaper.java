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

	/** The value's text escaped as {@link #escape(String, boolean)} does; null stays null. */
	public static String escape(final Object value, final boolean quoted) {
		return escape(value == null ? null : value.toString(), quoted);
	}

	/**
	 * Escapes backslashes, double quotes, line breaks, tabs and other control characters with a backslash,
	 * and puts the text between double quotes where it is to be quoted.
	 */
	public static String escape(final String text, final boolean quoted) {
		if (text == null) {
			return null;
		}
		final StringBuilder out = new StringBuilder(text.length() + 2);
		if (quoted) {
			out.append('"');
		}
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
			case '\\':
				out.append("\\\\");
				break;
			case '"':
				out.append("\\\"");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\r':
				out.append("\\r");
				break;
			case '\t':
				out.append("\\t");
				break;
			default:
				if (c < ' ') {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
		}
		if (quoted) {
			out.append('"');
		}
		return out.toString();
	}
}
