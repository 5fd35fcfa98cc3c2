package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The panel display header's menu item that creates a query of the view's target (as DocumentMenu's first query action). */
class TargetExportListener implements ActionListener {

	final PanelDisplayHeader owner;
	final NodeTarget target;

	TargetExportListener(final PanelDisplayHeader owner, final NodeTarget target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		QueryActions.createQuery(this.target);
	}
}
