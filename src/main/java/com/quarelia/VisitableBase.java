package com.quarelia;

import java.util.Set;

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

	/**
	 * Adds the names (of fields and other references) that the bean uses to the set.
	 * A bean that holds no references adds none.
	 */
	public void collectStrings(final Set<String> set) throws SettingsException {
	}
}
