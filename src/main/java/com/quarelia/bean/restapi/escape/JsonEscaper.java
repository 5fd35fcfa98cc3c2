package com.quarelia.bean.restapi.escape;

/**
 * Makes JSON text safe to send inside a markup response: the characters that markup reads ({@code <}, {@code >},
 * {@code &}, {@code '}) are written as JSON unicode escapes, so the JSON still reads back the same.
 */
public final class JsonEscaper {

	private JsonEscaper() {
	}

	/** The JSON text with its markup characters written as JSON unicode escapes; null stays null. */
	public static String escape(String json) {
		if (json == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(json.length());
		for (int i = 0; i < json.length(); i++) {
			final char c = json.charAt(i);
			switch (c) {
			case '<':
			case '>':
			case '&':
			case '\'':
				sb.append(String.format("\\u%04x", (int) c));
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
