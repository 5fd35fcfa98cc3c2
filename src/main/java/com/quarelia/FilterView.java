package com.quarelia;

/**
 * A view that lists its items from a source of names (the source a ListLoader loads) and refreshes its filters when a
 * new list of items starts loading.
 */
public interface FilterView extends ItemSource2 {

	/**
	 * Refreshes the filters of this view.
	 */
	void refreshFilters();
}
