/*
 * Any action on the linked options dialog makes it refresh its controls.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener3 implements ActionListener {

	final LinkOptionsDialog panel;

	PanelActionListener3(LinkOptionsDialog panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.updateControls();
	}

}
