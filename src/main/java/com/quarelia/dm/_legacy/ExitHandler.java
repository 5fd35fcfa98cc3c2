/*
 * Item selector that refreshes the callback held by its SelectionPanel owner after the base
 * disposal.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;

class ExitHandler extends ItemSelector {
	final SelectionPanel owner;

	ExitHandler(SelectionPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onDispose() {
		super.onDispose();
		owner.callback.refresh();
	}
}
