package com.quarelia.util;

import java.util.Comparator;

/**
 * Orders the children of a call tree node: the most sampled first, then by their labels, which are
 * unique among the children of one node.
 */
class SampleComparator implements Comparator<StackTrace> {

	/**
	 * @param parent the node whose children are ordered
	 */
	SampleComparator(final StackTrace parent) {
	}

	@Override
	public int compare(final StackTrace a, final StackTrace b) {
		if (a.getSampleCount() != b.getSampleCount()) {
			return a.getSampleCount() > b.getSampleCount() ? -1 : 1;
		}
		final String la = a.getLabel() == null ? "" : a.getLabel();
		final String lb = b.getLabel() == null ? "" : b.getLabel();
		final int byLabel = la.compareTo(lb);
		return byLabel != 0 ? byLabel : Integer.compare(a.depth, b.depth);
	}
}
