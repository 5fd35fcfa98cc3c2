package com.quarelia;

/**
 * A table below the root of its tree (a view of the root's rows): the bit set cache keeps
 * its selections at the root when they translate there.
 */
public abstract class LeafContext extends DataTable2 {

	/** Whether the rows of this table translate to rows of its root, so that its bits can be kept at the root. */
	public abstract boolean isTranslatable();
}
