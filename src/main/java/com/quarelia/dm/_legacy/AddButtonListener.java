package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button under the list of the panel's steps: applies them after the user confirms.
 */
class AddButtonListener implements ActionListener {
	final ItemsPanel panel;

	AddButtonListener(ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.confirmAndApply();
	}
}
