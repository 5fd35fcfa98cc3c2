/*
 * Sorts Breakdown items so that every non-fixed item comes before every fixed one. Within the same
 * group, items are ordered by the String natural order of the owner's long label, fetched with
 * false as the second argument.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;

import java.util.Comparator;

class ItemComparator implements Comparator<Breakdown> {

	final AbstractDimensionList owner;

	ItemComparator(final AbstractDimensionList owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int compare(final Breakdown o1, final Breakdown o2) {
		if ((o1.isFixed()) && !(o2.isFixed()))
			return +1;
		if (!(o1.isFixed()) && (o2.isFixed()))
			return -1;

		final String label1 = this.owner.getLongLabel(o1, false);
		final String label2 = this.owner.getLongLabel(o2, false);
		return label1.compareTo(label2);
	}
	
}
