package com.quarelia.standardviews.common.azalea;

/**
 * The restore button of the sort options ({@link SortOptionsPanel}): the {@link ResetSortingListener} under the name
 * the panel creates it by, which puts the panel's sorting back to its default.
 */
class RestoreSortingListener extends ResetSortingListener {

	RestoreSortingListener(SortOptionsPanel panel) {
		super(panel);
	}
}
