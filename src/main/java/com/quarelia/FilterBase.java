package com.quarelia;

/**
 * The options that a view draws its nodes with (an edge's or a label's style, T the bean's own class): an
 * {@link OptionsBean} that the visit of the view's nodes passes through, with each node's context.
 */
public abstract class FilterBase<T> extends OptionsBean<T> {

	/** Visits the node with the fields of the table; false stops the visit. Options with no references pass. */
	public boolean visitNode(final DataTable2 fields, final NodeContext nodeContext) {
		return true;
	}
}
