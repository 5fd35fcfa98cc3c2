package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Takes the value typed into the text field of a slider field when the user presses Enter.
 */
class TextActionListener implements ActionListener {

	final DecimalSliderField owner;

	TextActionListener(DecimalSliderField owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.validateText();
	}
}
