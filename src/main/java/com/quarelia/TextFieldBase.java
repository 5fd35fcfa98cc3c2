package com.quarelia;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * The base of the text fields of the user interface: a tracked text field (its edit menu installed, its painting
 * guarded), as NodeValueEditor holds a BorderedPanel3 as a TrackedTextField.
 */
public class TextFieldBase extends TrackedTextField {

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
