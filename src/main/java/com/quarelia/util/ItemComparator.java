package com.quarelia.util;

import com.quarelia.LabeledItem;

import java.util.Comparator;

/**
 * Orders the items of a list of installations ({@link NetworkAdapterList}) by their labels, in the user's collation.
 */
class ItemComparator implements Comparator<LabeledItem<Object>> {

	final NetworkAdapterList owner;

	ItemComparator(final NetworkAdapterList owner) {
		this.owner = owner;
	}

	@Override
	public int compare(final LabeledItem<Object> a, final LabeledItem<Object> b) {
		return Collators.getDefault().compare(a.key == null ? "" : a.key, b.key == null ? "" : b.key);
	}
}
