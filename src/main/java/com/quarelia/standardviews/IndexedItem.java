/*
 * Ties an item to the row set that owns it and its index there; subclasses build the matching
 * selection.
 */
package com.quarelia.standardviews;

public abstract class IndexedItem {
	final AbstractRowSet owner;
	protected int index;

	protected IndexedItem(AbstractRowSet owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public abstract ItemSelection create();

}
