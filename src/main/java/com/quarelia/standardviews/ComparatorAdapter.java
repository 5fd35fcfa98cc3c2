/*
 * Sorts SlotGroup rows by passing each pair to the owning chart view's compareByValue.
 */
package com.quarelia.standardviews;

import java.util.Comparator;

class ComparatorAdapter implements Comparator {
	
	final AbstractChartView r;
	
	ComparatorAdapter(AbstractChartView comp) {
		this.r = comp;
	}
	
	@Override
	public int compare(Object v1, Object v2) {
		SlotGroup row1 = (SlotGroup)v1;
		SlotGroup row2 = (SlotGroup)v2;
		return this.r.compareByValue(row1, row2);
	}
}
