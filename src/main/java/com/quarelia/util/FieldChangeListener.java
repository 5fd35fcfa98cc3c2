package com.quarelia.util;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A field of the problem report's form ({@link BugReportPanel}) was edited: the report can be sent again. */
class FieldChangeListener implements DocumentListener {

	final BugReportPanel owner;

	FieldChangeListener(BugReportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.allowSend();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.allowSend();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		owner.allowSend();
	}
}
