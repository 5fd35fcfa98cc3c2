package com.quarelia;

/**
 * The range of dates of a column that a date menu lists in periods (BoundsList): valid where the column's series has
 * dates, open-ended where some rows have no date, which the menu lists after the periods under the missing-value text.
 */
public class RangeSpec {

	private final DateRangeSeries series;

	private final boolean openEnded;

	public RangeSpec(DateRangeSeries series, boolean openEnded) {
		this.series = series;
		this.openEnded = openEnded;
	}

	/** Whether the column has dates to list in periods. */
	public boolean isValid() {
		return series != null && series.isAvailable();
	}

	/** Whether rows lie outside every period: rows with no date. */
	public boolean isOpenEnded() {
		return openEnded;
	}
}
