package com.quarelia;

import javax.swing.JTextField;

/**
 * A text field for plain, unformatted text.
 */
public class PlainTextField extends JTextField {

	public PlainTextField() {
		super();
	}

	public PlainTextField(int columns) {
		super(columns);
	}

	public PlainTextField(String text) {
		super(text);
	}
}
