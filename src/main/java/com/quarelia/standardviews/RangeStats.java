package com.quarelia.standardviews;

/**
 * The items of a chart series over the bins of its column, and the figures that the series lays its slices out by.
 * The subclasses add the items: the rows without a value as one unbounded item first, then one range for each bin
 * that holds rows (within the series' raw bounds where it has them), bins that fall into the same range joined.
 */
abstract class RangeStats {

	/** The weight of the rows without a value, which the series' remainder slice keeps at least. */
	double offset;

	/** The total weight of the series' items, over which the length of a chart is shared out. */
	double scale;

	/** Whether no value of the series lies below zero. */
	boolean zeroBased;

	/** Whether values below the first raw bound were put in the first range. */
	boolean clampStart;

	/** Whether the values run downwards (the series is reversed). */
	boolean invertY;

	/** Whether the items run on without gaps: a stacked series fills in the ranges between its values. */
	boolean wrapAround;

	private final ChartSeriesView series;

	RangeStats(ChartSeriesView series, boolean stacked, boolean reversed) {
		this.series = series;
		this.invertY = reversed;
		this.wrapAround = stacked;
	}

	/** Adds the rows without a value, where there are any, as the series' first item. */
	protected final void addMissing(double weight) {
		offset = weight;
		if (weight > 0.0) {
			add(new UnboundedRange(series, weight));
		}
	}

	/** Adds an item to the series, or joins it to the last one where that one takes it (the same range). */
	protected final void add(Measure2 item) {
		final Measure2 last = series.lastItem;
		if (last != null && last.accepts(item)) {
			last.add(item);
		} else {
			series.addItem(item);
		}
		scale += item.getValue();
	}

	protected final ChartSeriesView getSeries() {
		return series;
	}
}
