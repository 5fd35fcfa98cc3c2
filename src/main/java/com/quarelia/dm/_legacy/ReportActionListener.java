/*
 * Action listener that hands every action event to the owning Project's onAction, ignoring the
 * event itself.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportActionListener implements ActionListener {
	
	final Project owner;

	ReportActionListener(final Project owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.onAction();
	}
}
