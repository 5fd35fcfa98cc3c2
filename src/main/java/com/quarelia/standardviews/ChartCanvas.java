package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartModel;

/**
 * The chart canvas of the standard views.
 */
@SuppressWarnings("serial")
public class ChartCanvas extends ChartModel {

	public ChartCanvas() {
	}

}
