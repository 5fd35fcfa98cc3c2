package com.quarelia.standardviews.common;

/**
 * Brings a chart in line with its model (ViewController): the chart lays itself out again from the model's data
 * when it next paints.
 */
class ViewSynchronizer {

	final ChartModel owner;

	ViewSynchronizer(ChartModel owner) {
		this.owner = owner;
	}

	void sync() {
		this.owner.invalidateLayout();
	}
}
