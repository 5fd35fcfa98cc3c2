package com.quarelia.standardviews;

import java.util.Comparator;

/** Orders the rows of a {@link PivotColumn}: label cells by their sort key, then by label; other cells by their row. */
class PivotRowComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 instanceof LabelCell && o2 instanceof LabelCell) {
			return PivotLabelComparator.compareCells((LabelCell) o1, (LabelCell) o2);
		}
		return Integer.compare(((PivotCell) o1).width, ((PivotCell) o2).width);
	}
}
