package com.quarelia;

/** The radio button of an options form under the name that the export options use; see {@link RadioOption}. */
public class OptionRadioButton extends RadioOption {

	public OptionRadioButton(String text) {
		super(text);
	}
}
