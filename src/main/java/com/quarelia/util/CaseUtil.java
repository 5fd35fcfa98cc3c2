package com.quarelia.util;

import java.util.Locale;

/**
 * The case in which names are compared and stored: lower case, independent of the user's language.
 */
public final class CaseUtil {

	private CaseUtil() {
	}

	public static String normalizeCase(final String name) {
		return name == null ? null : name.toLowerCase(Locale.ROOT);
	}
}
