package com.quarelia.standardviews;

import java.util.Comparator;

/**
 * Puts the visible nodes of a parent before the others, so that the nodes that a tree level folds into a group are
 * hidden ones where it can ({@link GraphTreeBuilder} layoutLevel).
 */
class VisibleNodeComparator implements Comparator {

	final GraphTreeBuilder owner;

	VisibleNodeComparator(final GraphTreeBuilder owner) {
		this.owner = owner;
	}

	@Override
	public int compare(final Object first, final Object second) {
		return rank(first) - rank(second);
	}

	private int rank(final Object node) {
		return owner.visibleVertices.contains(node) ? 0 : 1;
	}
}
