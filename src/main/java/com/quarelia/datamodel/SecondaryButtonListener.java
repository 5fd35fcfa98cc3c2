package com.quarelia.datamodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The secondary button of a {@link ConnectionDialogBase}, shown in place of the primary one while it connects: stops
 * the connection attempt.
 */
class SecondaryButtonListener implements ActionListener {
	final ConnectionDialogBase owner;

	SecondaryButtonListener(ConnectionDialogBase owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.stopConnection();
	}
}
