package com.quarelia.datamodel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The text of the password field of a {@link ConnectionDialogBase} changed: the buttons follow the input.
 */
class PasswordFieldListener implements DocumentListener {
	final ConnectionDialogBase owner;

	PasswordFieldListener(ConnectionDialogBase owner) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.onModelChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.onModelChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		owner.onModelChanged();
	}
}
