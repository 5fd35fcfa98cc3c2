package com.quarelia.util;

/**
 * Equality and hash codes of values that may be null.
 */
public final class ObjectUtils {

	private ObjectUtils() {
	}

	/** Whether the two values are equal; two nulls are, a null and a value are not. */
	public static boolean equal(final Object a, final Object b) {
		return ValueUtils.equalObjects(a, b);
	}

	/** The hash code of the value, 0 for null. */
	public static int hash(final Object value) {
		return value == null ? 0 : value.hashCode();
	}
}
