package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the window of an {@link ActionMenuItem} on the item's parent frame. */
class MenuItemListener implements ActionListener {

	final ActionMenuItem owner;

	MenuItemListener(final ActionMenuItem owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		TrialChecker.showWindow(ActionMenuItem.getFrame(owner));
	}
}
