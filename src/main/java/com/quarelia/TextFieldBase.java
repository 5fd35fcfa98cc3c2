package com.quarelia;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * The base of the text fields of the user interface.
 */
public class TextFieldBase extends JTextField {

	public TextFieldBase() {
		super();
	}

	public TextFieldBase(String text) {
		super(text);
	}

	public TextFieldBase(int columns) {
		super(columns);
	}

	public TextFieldBase(String text, int columns) {
		super(text, columns);
	}

	public TextFieldBase(Document doc, String text, int columns) {
		super(doc, text, columns);
	}
}
