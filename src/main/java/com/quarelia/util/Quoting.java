package com.quarelia.util;

/**
 * Writes values as JSON string text (TypedValue): {@link #escape} escapes the characters that may not stand in a
 * JSON string, and {@link #quote} also puts the text in double quotes.
 */
public final class Quoting {

	private Quoting() {
	}

	/** The text of the value in double quotes, escaped. */
	public static String quote(Object value) {
		return '"' + escape(value) + '"';
	}

	/** The text of the value with quotes, backslashes and control characters escaped. */
	public static String escape(Object value) {
		final String text = String.valueOf(value);
		final StringBuilder b = new StringBuilder(text.length() + 8);
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
			case '"':
				b.append("\\\"");
				break;
			case '\\':
				b.append("\\\\");
				break;
			case '\n':
				b.append("\\n");
				break;
			case '\r':
				b.append("\\r");
				break;
			case '\t':
				b.append("\\t");
				break;
			case '\b':
				b.append("\\b");
				break;
			case '\f':
				b.append("\\f");
				break;
			default:
				if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
		}
		return b.toString();
	}
}
