package com.quarelia.util;

/**
 * Plain checks of texts that come from outside, such as tokens and e-mail addresses.
 */
public final class StringChecks {

	private StringChecks() {
	}

	/**
	 * Whether the text can be a single value: not empty, and without white space or control characters.
	 */
	public static boolean looksValid(final String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c)) {
				return false;
			}
		}
		return true;
	}
}
