package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The panel display header's menu item that creates a query of the target's current query, or a new one where it has none (as DocumentMenu's third query action). */
class TargetSendListener implements ActionListener {

	final PanelDisplayHeader owner;
	final NodeTarget target;

	TargetSendListener(final PanelDisplayHeader owner, final NodeTarget target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		QueryActions.createQueryOrDefault(this.target);
	}
}
