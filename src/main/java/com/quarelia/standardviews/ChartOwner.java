package com.quarelia.standardviews;

/**
 * The owner of a chart whose refresh button (RefreshActionListener6) first drops the changes still pending, then shows
 * the chart again.
 */
abstract class ChartOwner {

	/** Whether changes are pending that a refresh drops first; none until something marks them. */
	boolean pending;

	/** Drops the pending changes. */
	abstract void discardChanges();

	/** Shows the chart again. */
	abstract void refresh();
}
