package com.quarelia;

import java.util.Arrays;

/**
 * The values of one column: whole numbers (long[], a missing value as Long.MIN_VALUE, as DataTable keeps them; dates
 * as milliseconds), decimals (double[], a missing value as NaN) or text (String[], a missing value as null).
 */
public class AbstractColumnData {

	private final Object values;

	public AbstractColumnData(Object values) {
		this.values = values;
	}

	/** The values in row order: the column's own array. */
	public Object toArray() {
		return values;
	}

	/** The values in row order (see {@link #toArray()}). */
	public Object getData() {
		return toArray();
	}

	/**
	 * The values sorted, smallest first, with a missing value before the others: Long.MIN_VALUE for whole numbers,
	 * -Double.MAX_VALUE for decimals, null for text (UniqueValueSet reads equal values as neighbours).
	 */
	public Object getRawValues() {
		if (values instanceof long[]) {
			final long[] sorted = ((long[]) values).clone();
			Arrays.sort(sorted);
			return sorted;
		}
		if (values instanceof double[]) {
			final double[] sorted = ((double[]) values).clone();
			for (int i = 0; i < sorted.length; i++) {
				if (Double.isNaN(sorted[i])) sorted[i] = -Double.MAX_VALUE;
			}
			Arrays.sort(sorted);
			return sorted;
		}
		final String[] sorted = ((String[]) values).clone();
		Arrays.sort(sorted, (a, b) -> a == null ? (b == null ? 0 : -1) : b == null ? 1 : a.compareTo(b));
		return sorted;
	}
}
