package com.quarelia;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Refreshes the filtered list of a {@link LookupComboBoxUI} when the text of its search field changes,
 * unless the change comes from the list being populated.
 */
class SearchFieldListener implements DocumentListener {

	final LookupComboBoxUI owner;
	final JTextField textField;

	SearchFieldListener(LookupComboBoxUI owner, JTextField textField) {
		this.owner = owner;
		this.textField = textField;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		textChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		textChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		textChanged();
	}

	private void textChanged() {
		if (owner.filtering) {
			return;
		}
		owner.refreshFilter();
	}
}
