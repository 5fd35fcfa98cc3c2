/*
 * Item selector that runs the base selection handling, then applies the new selection to its
 * SelectionPanel and refreshes that panel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;

class CleanupTask extends ItemSelector {
	final SelectionPanel owner;

	CleanupTask(final SelectionPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void selectionChanged() {
		super.selectionChanged();
		SelectionPanel.applySelection(owner);
		owner.updateState();
	}
}
