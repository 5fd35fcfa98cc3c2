package com.quarelia.standardviews;

import java.util.Comparator;

class ComparatorAdapter implements Comparator {
	
	final RowComparator r;
	
	ComparatorAdapter(RowComparator comp) {
		this.r = comp;
	}
	
	@Override
	public int compare(Object v1, Object v2) {
		ChartRow row1 = (ChartRow)v1;
		ChartRow row2 = (ChartRow)v2;
		return this.r.compareByValue(row1, row2);
	}
}
