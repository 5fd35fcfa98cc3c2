package com.quarelia.util;

/**
 * Comparisons of objects under the name some settings read them by: each is the one of {@link ValueUtils}.
 */
public final class Objects3 {

	private Objects3() {
	}

	/** Whether the two objects are equal, two nulls included ({@link ValueUtils#equalObjects}). */
	public static boolean equalObjects(final Object a, final Object b) {
		return ValueUtils.equalObjects(a, b);
	}
}
