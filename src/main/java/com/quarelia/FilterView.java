package com.quarelia;

/**
 * A view that lists its items from a source and refreshes its filters when a
 * new list of items starts loading.
 */
public interface FilterView extends ItemSource {

	/**
	 * Refreshes the filters of this view.
	 */
	void refreshFilters();
}
