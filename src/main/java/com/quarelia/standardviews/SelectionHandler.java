package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.SelectionTracker;

/**
 * Follows the selection of an item details view's table for the view: the view attaches it as it is attached to its
 * table and detaches it as it is disposed.
 */
class SelectionHandler extends SelectionTracker {

	final ItemDetailsView owner;

	SelectionHandler(ItemDetailsView owner) {
		this.owner = owner;
	}

	/** A handler that follows no details view (a view's highlight, see {@link SelectionHighlight}). */
	SelectionHandler() {
		this.owner = null;
	}

	/** Whether the handler still holds after the change; the menu drops one that does not. */
	boolean updateSelection(ChangeEvent2 event) {
		return true;
	}
}
