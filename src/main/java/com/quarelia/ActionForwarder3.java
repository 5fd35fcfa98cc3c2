/*
 * Forwards each action event it receives to the panel owner's sidebar, which refreshes its view.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder3 implements ActionListener {

	final PanelOwner panel;

	ActionForwarder3(PanelOwner panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.sidebar.refreshView();
	}

}
