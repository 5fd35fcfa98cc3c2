package com.quarelia.pub;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Checks the name that a name entry panel holds each time its text changes.
 */
class ProjectTemplate implements DocumentListener {

	final NameEntryPanel owner;

	ProjectTemplate(NameEntryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.validateName();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.validateName();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		owner.validateName();
	}
}
