package com.quarelia.util;

import java.awt.Color;

/**
 * The colour choice: the colour that is used where no other has been chosen (a hue scheme that includes no hue).
 */
public final class ColourDialog {

	/** The colour in force where nothing is chosen: a neutral grey. */
	public static final ThemeColor DEFAULT_COLOUR = new ColorVariant(Color.GRAY);

	private ColourDialog() {
	}
}
