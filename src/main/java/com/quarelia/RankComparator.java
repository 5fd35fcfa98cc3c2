package com.quarelia;

/**
 * Orders the fields of a {@link MultiFieldSelector} as {@link FieldLabelComparator} orders those of a
 * {@link CheckableIndexList}: alphabetically by their labels, ignoring case.
 */
class RankComparator extends FieldLabelComparator {

	RankComparator(MultiFieldSelector selector) {
		super(selector);
	}
}
