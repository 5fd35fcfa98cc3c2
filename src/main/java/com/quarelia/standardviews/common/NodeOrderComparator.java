package com.quarelia.standardviews.common;

import java.util.Comparator;

/**
 * A Comparator for sorting nodes by row in descending order, then by column in ascending order.
 */
 class NodeOrderComparator implements Comparator {

	@Override
	public int compare(Object a, Object b) {
		CellKind nA = (CellKind) a;
		CellKind nB = (CellKind) b;
		int row1 = nA.getRow();
		int row2 = nB.getRow();
		if (row2 != row1) return row2 - row1; // higher rows first
		int col1 = nA.getColumn();
		int col2 = nB.getColumn();
		return col1 - col2;
	}
	
}
