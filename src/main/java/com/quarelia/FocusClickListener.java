/*
 * When a click is not consumed and lands while the text field has focus, asks the combo box UI to
 * refresh its filter.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.event.MouseInputListener;

class FocusClickListener extends MouseAdapter implements MouseInputListener {
	final LookupComboBoxUI handler;
	final JTextField field;

	FocusClickListener(LookupComboBoxUI _handler, JTextField _field) {
		handler = _handler;
		field = _field;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (!e.isConsumed()) {
			if (field.isFocusOwner()) {
				handler.refreshFilter();
			}
		}
	}
}
