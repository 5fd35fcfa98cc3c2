package com.quarelia.util;

/**
 * The form that an entered value must have, which an input checker (dm._legacy.InputChecker) checks a field against.
 */
public interface ValueFormat {

	/** The stored value as a message shows it: empty where none is stored. */
	static String format(final String value) {
		return value == null ? "" : value;
	}
}
