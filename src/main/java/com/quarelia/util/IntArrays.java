package com.quarelia.util;

/**
 * Checks on arrays of row indices.
 */
public final class IntArrays {

	private IntArrays() {
	}

	/** Refuses an array that holds a negative index; no index may stand for a row before the first. */
	public static void validate(final int[] values) {
		if (values == null) {
			return;
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i] < 0) {
				throw new IllegalArgumentException("negative index " + values[i] + " at " + i);
			}
		}
	}
}
