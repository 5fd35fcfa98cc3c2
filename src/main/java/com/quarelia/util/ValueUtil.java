package com.quarelia.util;

/**
 * Tests on single cell values.
 */
public class ValueUtil {

	protected ValueUtil() {
	}

	/** Whether the value is empty: null, or the {@link Values#NULL} marker that stands for null. */
	public static boolean isNullValue(final Object value) {
		return value == null || value == Values.NULL;
	}
}
