package com.quarelia.standardviews;

import java.util.Comparator;

/** Orders the labels of a {@link PivotColumn}: by their sort key, then by label (case-free), a missing label first. */
class PivotLabelComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareCells((LabelCell) o1, (LabelCell) o2);
	}

	static int compareCells(LabelCell c1, LabelCell c2) {
		final int byKey = Long.compare(c1.sortKey, c2.sortKey);
		if (byKey != 0) {
			return byKey;
		}
		if (c1.label == null || c2.label == null) {
			return c1.label == null ? (c2.label == null ? 0 : -1) : 1;
		}
		return c1.label.compareToIgnoreCase(c2.label);
	}
}
