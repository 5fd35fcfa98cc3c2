package com.quarelia;

import javax.swing.JTextField;

/**
 * The base of the program's text fields.
 */
public class ITextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public ITextField() {
	}

	public ITextField(String text) {
		super(text);
	}

	public ITextField(int columns) {
		super(columns);
	}

	/**
	 * Set the size of the field's font, in points.
	 */
	public void setFontSize(float size) {
		setFont(getFont().deriveFont(size));
	}
}
