package com.quarelia;

/** The authors of a table's merge with a new copy of itself (see {@link DataTable#replaceFrom}). */
public final class MergeState {

	/** A table that takes in the fields of its new copy. */
	public static final OrderedName stateBase = new OrderedName("merge.base");

	private MergeState() {
	}
}
