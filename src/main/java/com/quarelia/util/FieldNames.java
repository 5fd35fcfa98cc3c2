package com.quarelia.util;

/**
 * Checks of the names of fields.
 */
public final class FieldNames {

	private FieldNames() {
	}

	/**
	 * Answers whether the name can't name a field: it is missing or holds nothing but blanks.
	 */
	public static boolean isInvalid(final String name) {
		return name == null || name.trim().isEmpty();
	}
}
