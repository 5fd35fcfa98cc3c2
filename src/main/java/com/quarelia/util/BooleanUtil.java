package com.quarelia.util;

import java.util.Locale;

/**
 * Reads yes-or-no values from texts such as settings and request headers.
 */
public final class BooleanUtil {

	private BooleanUtil() {
	}

	/**
	 * Answers true for "true", "yes", "on" and "1" in any case, around any spaces; false for any other text and
	 * for none.
	 */
	public static boolean parse(final String text) {
		if (text == null) {
			return false;
		}
		final String value = text.trim().toLowerCase(Locale.ROOT);
		return value.equals("true") || value.equals("yes") || value.equals("on") || value.equals("1");
	}
}
