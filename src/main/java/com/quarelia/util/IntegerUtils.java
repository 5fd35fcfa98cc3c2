package com.quarelia.util;

/**
 * Comparisons of boxed integers that may be null.
 */
public class IntegerUtils {

	protected IntegerUtils() {
	}

	/** Whether the value is set and equals the given number. */
	public static boolean isEqual(final Integer value, final int expected) {
		return value != null && value.intValue() == expected;
	}
}
