/*
 * Password field that adds no behaviour to JPasswordField; each constructor with arguments passes
 * them unchanged to the matching superclass constructor.
 */
package com.quarelia;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

/**
 * The base of the program's password fields.
 */
public class IPasswordField extends JPasswordField {

	private static final long serialVersionUID = 1L;

	public IPasswordField() {
	}

	public IPasswordField(String text) {
		super(text);
	}

	public IPasswordField(int columns) {
		super(columns);
	}

	public IPasswordField(String text, int columns) {
		super(text, columns);
	}

	/**
	 * A null document makes JTextField create its default document instead.
	 */
	public IPasswordField(Document doc, String text, int columns) {
		super(doc, text, columns);
	}
}
