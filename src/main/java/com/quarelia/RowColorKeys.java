package com.quarelia;

import java.awt.Color;

/**
 * The colour options that a row of a table may carry (OptionsMenu finds and clears them): named options, as
 * {@link Constants} holds the program's others.
 */
public final class RowColorKeys {

	public static final OptionValue<Color> BACKGROUND = new OptionValue<Color>("row_background");

	public static final OptionValue<Color> BORDER = new OptionValue<Color>("row_border");

	public static final OptionValue<Color> FOREGROUND = new OptionValue<Color>("row_foreground");

	public static final OptionValue<Color> HIGHLIGHT = new OptionValue<Color>("row_highlight");

	private RowColorKeys() {
	}
}
