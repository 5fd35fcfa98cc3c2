package com.quarelia.util;

import java.util.Arrays;

/**
 * Sorts arrays of values in place.
 */
public final class SortUtil {

	private SortUtil() {
	}

	/** Sorts the values into ascending order. */
	public static void sort(final long[] values) {
		Arrays.sort(values);
	}
}
