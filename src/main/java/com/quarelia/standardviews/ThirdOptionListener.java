/*
 * Refreshes the link options dialog's controls whenever the option it listens on fires an action.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdOptionListener implements ActionListener {

	final LinkOptionsDialog panel;

	ThirdOptionListener(LinkOptionsDialog panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.updateControls();
	}

}
