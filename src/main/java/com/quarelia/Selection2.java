package com.quarelia;

/**
 * A choice of one item, bound to a table (SelectionItemPanel: {@code ItemBinder.bind(table, lookup(name))}):
 * whether the item may be chosen there, and making it the table's choice. ItemBinder's session, which opens the
 * choice while it is ready, is the one that does this.
 */
public interface Selection2 {

	/** Whether the item may be the table's choice. */
	boolean isValid();

	/** Makes the item the table's choice. */
	void apply();
}
