package com.quarelia;

import java.util.Set;

/**
 * A settings bean that the visitors of a model's nodes pass through and that a change of
 * names (a {@link BlockVisitor}) runs through, as {@link BreakdownSpec} is.
 */
public abstract class VisitableBase<T> extends ValueCollector<T> {

	/** Visits the node with the fields of the table; false stops the visit. */
	@Override
	public abstract boolean visitNode(DataTable2 fields, NodeVisitor visitor);

	/**
	 * Called after the visit of the node (visitNode) with the same table and visitor, for the beans that the
	 * visit made or replaced; a bean with no parts to bring up to date does nothing.
	 */
	public void onNodeVisited(final DataTable2 fields, final NodeVisitor visitor) {
	}

	/** Whether the change touches the bean's settings; a bean that holds no references is touched by none. */
	public boolean accepts(final ChangeEvent2 change) {
		return false;
	}

	/**
	 * Applies the change of names to the bean's references; true when something changed.
	 * A bean that holds no references has nothing to change.
	 */
	public boolean applyChange(final BlockVisitor changes) throws FilterException {
		return false;
	}

	/**
	 * Adds the names (of fields and other references) that the bean uses to the set.
	 * A bean that holds no references adds none.
	 */
	public void collectStrings(final Set<String> set) throws SettingsException {
	}
}
