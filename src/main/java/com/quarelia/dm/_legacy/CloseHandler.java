/*
 * Item selector whose disposal first runs the base cleanup, then makes the owning SettingsPanel
 * reload and refresh.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;

class CloseHandler extends ItemSelector {
	final SettingsPanel owner;

	CloseHandler(SettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onDispose() {
		super.onDispose();
		owner.reload();
		owner.refresh();
	}
}
