package com.quarelia.dm._legacy;

import com.quarelia.util.ValueUtils;

import java.util.Comparator;

/**
 * The order the data feeds of a server are listed in (RemoteApiClient.fetchItems): by the display order of their
 * category, then by their own display order within it.
 */
class DataFeedComparator implements Comparator<DataFeed> {

	@Override
	public int compare(DataFeed a, DataFeed b) {
		int byCategory = ValueUtils.compareNullSafe(a.categoryDisplayOrder, b.categoryDisplayOrder);
		if (byCategory != 0) {
			return byCategory;
		}
		return ValueUtils.compareNullSafe(a.feedDisplayOrder, b.feedDisplayOrder);
	}
}
