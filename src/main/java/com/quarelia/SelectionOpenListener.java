package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The panel display header's menu item that creates a query of the target's root node (enabled while the target's source has rows). */
class SelectionOpenListener implements ActionListener {

	final PanelDisplayHeader owner;
	final NodeTarget target;

	SelectionOpenListener(final PanelDisplayHeader owner, final NodeTarget target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		QueryActions.createQueryFromRoot(this.target);
	}
}
