package com.quarelia.standardviews;

import java.util.Comparator;

/**
 * Orders the labelled pie slices the way they run round the pie: by start angle, the inner ring
 * first where two slices start at the same angle (TreeUtils.collectSortedLeaves).
 */
class EditorField implements Comparator<PieSlice> {

	@Override
	public int compare(PieSlice a, PieSlice b) {
		int order = Float.compare(a.startAngle, b.startAngle);
		if (order != 0) return order;
		return Integer.compare(a.index, b.index);
	}
}
