package com.quarelia.standardviews;

import com.quarelia.AndExpression;
import com.quarelia.NotFilter;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.bean.BeanSupport;

import java.util.BitSet;
import java.util.Set;

/**
 * Builds the filter for a slot set: member slots are included and the other slots excluded.
 */
class ItemSetBuilder {

	final AbstractCachedBitSet result;

	final FilterStatsModel parent;
	final SlotGroup source;

	BitSet selected;
	int count;

	ItemSetBuilder(final FilterStatsModel owner, final SlotGroup selection) {
		this.parent = owner;
		this.source = selection;

		final String name = FilterStatsModel.getFallbackName();
		final AndExpression query = new AndExpression();
		for (final Slot st : (Iterable<Slot>) selection.members) {
			// Add this selected Slot to the include query
			final ItemStat stat = owner.getItemStat(st);
			query.add(stat.cursor);
			if (name != null) {
				BeanSupport.update(new String[3]);
				break;
			}
		}
		for (final Slot st : (Set<Slot>) selection.others) {
			// Add this non-selected Slot to the exclude query
			final ItemStat stat = owner.getItemStat(st);
			final NotFilter not = new NotFilter(stat.cursor);
			query.add(not);
			if (name != null) break;
		}
		this.result = owner.internFilter(query);
		this.result.setCaching(true);
	}

}
