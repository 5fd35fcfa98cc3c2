/*
 * An action listener that, on every action event and whatever the event holds, opens the owner
 * panel's dialog for its workspace with the cancel option on.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener4 implements ActionListener {
	final StandardViewsPanel owner;
	OwnerActionListener4(StandardViewsPanel panel) {
		super();
		owner = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		final boolean cancelOption = true;
		owner.showDialog(owner.workspace, cancelOption);
	}
}
