package com.quarelia;

import java.util.Collection;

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

	/** The OR of the selections (a composite chart element's parts). */
	public OrFilter2(Collection<? extends SelectionTreeNode> nodes) {
		super(nodes);
	}

	/**
	 * The selection the OR stands for (GraphTreeBuilder): null where it has no child selection, its one child
	 * where it has one, else the OR itself.
	 */
	public AbstractCachedBitSet getResult() {
		AbstractCachedBitSet single = null;
		int count = 0;
		for (SelectionTreeNode child : children()) {
			if (child == null) {
				continue;
			}
			count++;
			if (child instanceof AbstractCachedBitSet) {
				single = (AbstractCachedBitSet) child;
			}
		}
		if (count == 0) {
			return null;
		}
		return count == 1 && single != null ? single : this;
	}
}
