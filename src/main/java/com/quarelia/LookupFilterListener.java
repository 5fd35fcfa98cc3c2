/*
 * Re-runs the owning view's filter when text is inserted into or removed from the field, unless
 * the view's filtering flag is set or the field lacks focus. Each such edit resets the combo box
 * first; whitespace-only text also hides its popup and refreshes only if LookupComboBox's seed is
 * zero.
 */
package com.quarelia;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class LookupFilterListener implements DocumentListener {
	final JTextField textField;

	LookupFilterListener(LookupFilterView ui, final JTextField textField) {
		this.owner = ui;
		this.textField = textField;
	}

	// DocumentListener

	@Override
	public void insertUpdate(final DocumentEvent e) {
		this.refreshLookup();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		this.refreshLookup();
	}

	/**
	 * Attribute-only changes alter no text, so they trigger no refresh.
	 */
	@Override
	public void changedUpdate(final DocumentEvent e) {
	}

	// Internal

	private void refreshLookup() {

		final int seed = LookupComboBox.getSeed();

		if (this.owner.filtering) {
			return;
		}

		if (!this.textField.isFocusOwner()) {
			return;
		}

		this.owner.lookupComboBox.onReset();

		// if blank filter text
		if (this.textField.getText().trim().length() == 0) {

			// ensure hidden
			this.owner.lookupComboBox.hidePopup();

			if (seed == 0) {

				// refresh now
				this.owner.refreshFilter();
			}

		} else {

			// refresh now
			this.owner.refreshFilter();
		}
	}

	final LookupFilterView owner;

}
