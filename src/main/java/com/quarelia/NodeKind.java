package com.quarelia;

/**
 * The selection of a node that stands for every row: the root of a grouping or an aggregate with no level
 * (AggregateNodeRef, SelectionResolver); a new one is the negation of the empty selection (the default element of a
 * standard view stands for all rows so).
 */
public class NodeKind extends NotFilter {

	/** All rows. */
	public static final AbstractCachedBitSet INSTANCE = NoSelection.ALL_SELECTION;

	public NodeKind() {
		super(NoSelection.INSTANCE);
	}
}
