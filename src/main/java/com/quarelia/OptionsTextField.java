package com.quarelia;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field of an options form: each edit of its text counts as a change of the form.
 */
public class OptionsTextField extends JTextField {

	public OptionsTextField(final OptionsPanel form, int columns) {
		super(columns);
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				form.stateChanged(new ChangeEvent(OptionsTextField.this));
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				form.stateChanged(new ChangeEvent(OptionsTextField.this));
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				form.stateChanged(new ChangeEvent(OptionsTextField.this));
			}
		});
	}
}
