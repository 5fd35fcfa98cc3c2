/*
 * Puts an owning component back into its saved state when an action fires.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StateRestoreListener implements ActionListener {
	final ComponentBase owner;

	StateRestoreListener(final ComponentBase owner) {
		this.owner = owner;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reads savedState at the moment of the event, so it restores whatever was saved last.
		owner.setState(owner.savedState);
	}
}
