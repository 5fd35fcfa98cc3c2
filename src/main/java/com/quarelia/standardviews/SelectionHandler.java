package com.quarelia.standardviews;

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
}
