package com.quarelia.util;

/**
 * Comparisons of texts in which either side may be null.
 */
public final class Exu {

	private Exu() {
	}

	/** Whether the two texts are equal; two nulls are, a null and a text are not. */
	public static boolean _equal(final String a, final String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Whether the two texts are equal but for case; two nulls are, a null and a text are not. */
	public static boolean _equalIgnoreCase(final String a, final String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}
}
