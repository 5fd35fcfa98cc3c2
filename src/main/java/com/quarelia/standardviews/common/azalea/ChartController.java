package com.quarelia.standardviews.common.azalea;

/**
 * What an action on a chart drives ({@link ActionRunner}): it draws the chart again. The chart itself
 * ({@link ChartView}) is one.
 */
public interface ChartController {

	/** Draws the chart again. */
	void refresh();
}
