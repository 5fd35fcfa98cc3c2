package com.quarelia;

/**
 * The OR node of a selection under the name some callers use: a {@link PartialCache}, which
 * selects a row when any of its children does.
 */
public class OrFilter2 extends PartialCache {

	public OrFilter2() {
		super();
	}

	/** The OR of the two selections (DualAxisTable). */
	public OrFilter2(SelectionTreeNode node1, SelectionTreeNode node2) {
		super(node1, node2);
	}
}
