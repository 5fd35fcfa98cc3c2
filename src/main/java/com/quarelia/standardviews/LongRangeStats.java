package com.quarelia.standardviews;

/**
 * The items of a chart series over an integer, date or label column (see {@link RangeStats}): a {@link LongRange}
 * for each bin that holds rows; a bin without a value (Long.MIN_VALUE) holds the rows without one.
 */
final class LongRangeStats extends RangeStats {

	LongRangeStats(ChartSeriesView series, boolean stacked, long[] values, double[] weights, long[] bounds, boolean reversed) {
		super(series, stacked, reversed);
		double missing = 0.0;
		boolean any = false;
		long min = 0L;
		for (int k = 0; k < values.length; k++) {
			if (weights[k] <= 0.0) {
				continue;
			}
			if (values[k] == Long.MIN_VALUE) {
				missing += weights[k];
			} else if (!any || values[k] < min) {
				min = values[k];
				any = true;
			}
		}
		this.zeroBased = !any || min >= 0L;
		addMissing(missing);

		final boolean bounded = bounds != null && bounds.length > 1;
		long low = 0L;
		long high = 0L;
		if (bounded) {
			low = Math.min(bounds[0], bounds[bounds.length - 1]);
			high = Math.max(bounds[0], bounds[bounds.length - 1]);
		}
		for (int k = 0; k < values.length; k++) {
			if (weights[k] <= 0.0 || values[k] == Long.MIN_VALUE) {
				continue;
			}
			long value = values[k];
			if (bounded) {
				// a value outside the bounds goes in the nearest range (the last range takes its upper bound)
				if (value < low) {
					value = low;
					this.clampStart = true;
				} else if (value > high) {
					value = high;
				}
			}
			add(LongRange.create(getSeries(), value, bounded ? bounds : null, weights[k]));
		}
	}
}
