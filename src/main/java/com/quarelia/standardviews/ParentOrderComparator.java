package com.quarelia.standardviews;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Orders the parents of a tree level by their number of children, fewest first, so that the share of the level that
 * a small parent leaves unused goes to the parents after it ({@link GraphTreeBuilder} layoutLevel).
 */
class ParentOrderComparator implements Comparator {

	final GraphTreeBuilder owner;
	final Map boxList;

	ParentOrderComparator(final GraphTreeBuilder owner, final Map boxList) {
		this.owner = owner;
		this.boxList = boxList;
	}

	@Override
	public int compare(final Object first, final Object second) {
		return childCount(first) - childCount(second);
	}

	private int childCount(final Object parent) {
		final List children = (List) boxList.get(parent);
		return children == null ? 0 : children.size();
	}
}
