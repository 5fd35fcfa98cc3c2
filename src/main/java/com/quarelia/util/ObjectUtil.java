package com.quarelia.util;

/**
 * The comparisons of values of {@link ValueUtils}, under the name that part of their callers use.
 */
public class ObjectUtil extends ValueUtils {

	public static boolean equal(final Object a, final Object b) {
		return equalObjects(a, b);
	}

	public static boolean areEqual(final Object a, final Object b) {
		return equalObjects(a, b);
	}
}
