/*
 * Opens a new ReportDialog for the menu's host each time the action fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportActionListener implements ActionListener {
	
	final StandardViewMenu owner;
	
	ReportActionListener(StandardViewMenu owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		new ReportDialog(owner.host).open();
	}
	
}
