package com.quarelia;

/**
 * The selection of a node that stands for every row: the root of a grouping or an aggregate with no level
 * (AggregateNodeRef, SelectionResolver).
 */
public class NodeKind {

	/** All rows. */
	public static final AbstractCachedBitSet INSTANCE = NoSelection.ALL_SELECTION;
}
