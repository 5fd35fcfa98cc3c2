package com.quarelia.standardviews;

/**
 * The guideline styles of a chart's two axes, as the axis range calculation reads them
 * ({@link AxisRangeCalculator#zoneExtent}): the legend entry of a function of a field on one axis.
 */
public interface StyleSource {

	/** The legend entry of the function of the field on the horizontal axis (else the vertical one); null if none. */
	LegendEntry resolve(String field, String function, boolean xAxis);
}
