/*
 * Check box list panel that passes each selection change, after its own handling, to the owning
 * OverlayOptionsPanel's updateControls.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckBoxListPanel;

class CloseAwareWorker extends CheckBoxListPanel {
	
	final OverlayOptionsPanel owner;

	CloseAwareWorker(final OverlayOptionsPanel owner) {
		super();
		this.owner=owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.updateControls();
	}
}
