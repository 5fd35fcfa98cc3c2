package com.quarelia;

import javax.swing.JRadioButton;

/** A radio button of an options form: transparent, so that it shows the form's background. */
public class RadioOption extends JRadioButton {

	public RadioOption(String text) {
		super(text);
		setOpaque(false);
	}
}
