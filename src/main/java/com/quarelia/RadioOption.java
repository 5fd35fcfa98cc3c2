package com.quarelia;

/** A radio button of an options form (one with the program's font hooks): transparent, so that it shows the form's background. */
public class RadioOption extends FontAwareRadioButton {

	public RadioOption(String text) {
		super(text);
		setOpaque(false);
	}
}
