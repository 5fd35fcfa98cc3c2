/*
 * Answers each action it is registered for by having the owning link options dialog refresh its
 * controls.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomRadioListener implements ActionListener {

	final LinkOptionsDialog panel;

	CustomRadioListener(LinkOptionsDialog panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.updateControls();
	}

}
