/*
 * Cancels the session behind a model panel when an action fires; the panel's model must be an
 * ActiveSession, or the cast throws a ClassCastException.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveSessionAction implements ActionListener {
	final ModelPanel owner;

	ActiveSessionAction(final ModelPanel owner) {
		this.owner = owner;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		((ActiveSession) ModelPanel.getModel(owner)).cancel();
	}
}
