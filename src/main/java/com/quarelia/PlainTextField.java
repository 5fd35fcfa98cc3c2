package com.quarelia;

/**
 * A text field for plain, unformatted text, in the program's font settings (FontTextField).
 */
public class PlainTextField extends FontTextField {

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
