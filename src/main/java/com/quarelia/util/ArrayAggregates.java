package com.quarelia.util;

/**
 * Aggregates over the elements of a primitive array that a set of row indices selects.
 */
public final class ArrayAggregates {

	private ArrayAggregates() {
	}

	/** The sum of the values at the given indices. */
	public static Double sumDoubles(final double[] values, final IntSet indices) {
		double sum = 0.0;
		for (final int index : indices.toArray()) {
			sum += values[index];
		}
		return Double.valueOf(sum);
	}

	/** The sum of the values at the given indices, as a double. */
	public static Double sumLongs(final long[] values, final IntSet indices) {
		long sum = 0L;
		for (final int index : indices.toArray()) {
			sum += values[index];
		}
		return Double.valueOf(sum);
	}
}
