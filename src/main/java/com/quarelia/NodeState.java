package com.quarelia;

/**
 * The state of one row of a sorted view while its rows are re-ordered: the
 * row's place in the old order, linked to the node of its new place.
 */
class NodeState extends LinkedNode {

	final SortedView view;

	/** The node of the row's new place. */
	ExpandableNode node;

	NodeState(SortedView view, NodeState prev) {
		super(view, prev);
		this.view = view;
	}

	/** A new state right before this one. */
	NodeState createChild() {
		final NodeState child = new NodeState(view, null);
		insertAfter(child);
		return child;
	}
}
