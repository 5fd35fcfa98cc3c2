/*
 * Forwards action events from an inline editable text field to that field's edit helper.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InlineEditActionListener implements ActionListener {

	final InlineEditableValidatedTextField field;

	InlineEditActionListener(InlineEditableValidatedTextField field) {
		this.field = field;
	}

	/**
	 * Completes the edit.
	 */
	@Override public void actionPerformed(ActionEvent e) {
		// Ignores the event's contents and always calls the field's editHelper.beginEdit().
		field.editHelper.beginEdit();
	}
}
