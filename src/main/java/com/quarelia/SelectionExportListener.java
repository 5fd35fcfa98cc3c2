package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The panel display header's menu item that creates a query of the target's selected node (enabled while the target's source has rows). */
class SelectionExportListener implements ActionListener {

	final PanelDisplayHeader owner;
	final NodeTarget target;

	SelectionExportListener(final PanelDisplayHeader owner, final NodeTarget target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		QueryActions.createQueryFromSelection(this.target);
	}
}
