package com.quarelia;

/**
 * The style of the row captions of a settings form (AppearancePanel styles each of its labels with it).
 */
public class LabelStyler {

	/** Sets the caption in the bold face of the form's row captions. */
	public static void applyStyle(final FontHolder label) {
		label.setBold(true);
	}
}
