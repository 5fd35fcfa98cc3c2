package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ViewTarget;

import java.util.BitSet;

/**
 * The statistics of one slot: the filter of its item (the target's query) and the rows that match it, as
 * {@link ItemSetBuilder} keeps them for a slot set.
 */
class ItemStat {
	final FilterStatsModel parent;
	final Slot context;
	final ViewTarget request;
	final AbstractCachedBitSet cursor;
	BitSet selected;
	int count;

	ItemStat(final FilterStatsModel owner, final Slot slot, final ViewTarget query) {
		this.parent = owner;
		this.context = slot;
		this.request = query;
		this.cursor = owner.internFilter(query.queryState.getSelectionResult());
		if (this.cursor != null) {
			this.cursor.setCaching(true);
		}
	}
}
