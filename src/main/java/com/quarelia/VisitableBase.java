package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * A settings bean that the visitors of a model's nodes pass through and that a change of
 * names (a {@link BlockVisitor}) runs through, as {@link BreakdownSpec} is.
 */
public abstract class VisitableBase<T> extends Bean<T> {

	/** Visits the node with the fields of the table; false stops the visit. */
	public abstract boolean visitNode(DataTable2 fields, NodeVisitor visitor);

	/**
	 * Applies the change of names to the bean's references; true when something changed.
	 * A bean that holds no references has nothing to change.
	 */
	public boolean applyChange(final BlockVisitor changes) throws FilterException {
		return false;
	}
}
