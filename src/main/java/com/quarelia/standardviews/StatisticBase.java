package com.quarelia.standardviews;

import java.util.Comparator;

/** Orders the label cells of a {@link PivotColumn} by their labels in the column's value order; a missing label first. */
class StatisticBase implements Comparator {

	final PivotColumn column;
	final Comparator order;

	StatisticBase(PivotColumn column, Comparator order) {
		this.column = column;
		this.order = order;
	}

	@Override
	public int compare(Object o1, Object o2) {
		final String l1 = ((LabelCell) o1).label;
		final String l2 = ((LabelCell) o2).label;
		if (l1 == null || l2 == null) {
			return l1 == null ? (l2 == null ? 0 : -1) : 1;
		}
		return order.compare(l1, l2);
	}
}
