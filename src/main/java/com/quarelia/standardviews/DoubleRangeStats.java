package com.quarelia.standardviews;

/**
 * The items of a chart series over a decimal column (see {@link RangeStats}): a {@link NumericRange} for each bin that
 * holds rows; a bin without a value (NaN) holds the rows without one.
 */
final class DoubleRangeStats extends RangeStats {

	DoubleRangeStats(ChartSeriesView series, boolean stacked, double[] values, double[] weights, double[] bounds, boolean reversed) {
		super(series, stacked, reversed);
		double missing = 0.0;
		double min = Double.NaN;
		for (int k = 0; k < values.length; k++) {
			if (weights[k] <= 0.0) {
				continue;
			}
			if (Double.isNaN(values[k])) {
				missing += weights[k];
			} else if (Double.isNaN(min) || values[k] < min) {
				min = values[k];
			}
		}
		this.zeroBased = Double.isNaN(min) || min >= 0.0;
		addMissing(missing);

		double low = Double.NaN;
		double high = Double.NaN;
		if (bounds != null && bounds.length > 1) {
			low = Math.min(bounds[0], bounds[bounds.length - 1]);
			high = Math.max(bounds[0], bounds[bounds.length - 1]);
		}
		for (int k = 0; k < values.length; k++) {
			if (weights[k] <= 0.0 || Double.isNaN(values[k])) {
				continue;
			}
			double value = values[k];
			if (!Double.isNaN(low)) {
				// a value outside the bounds goes in the nearest range (the last range ends before its upper bound)
				if (value < low) {
					value = low;
					this.clampStart = true;
				} else if (value >= high) {
					value = Math.nextDown(high);
				}
			}
			add(NumericRange.fromBoundaries(getSeries(), value, bounds != null && bounds.length > 1 ? bounds : null, weights[k]));
		}
	}
}
