package com.quarelia.util;

import java.awt.Color;

/**
 * The shared theme colours that nodes, cells and check boxes fall back on: the default colour of a value
 * (the first colour of the default palette), the colour of a missing value, the unchecked colour of a check
 * box, the marker that a cell renderer swaps for the default colour, and the colours of a range slider.
 */
public final class Alignment {

	/** The default colour of a value: the first colour of the default palette. */
	public static final ThemeColor DEFAULT = ColorPalette.paletteFromIndex(0);

	/** The colour of a node's own value (AbstractVisualNode.findValue). */
	public static final ThemeColor DEFAULT_COLOR = DEFAULT;

	/** The colour a cell renderer gives a cell that has no colour of its own. */
	public static final ThemeColor DEFAULT_ALIGN = DEFAULT;

	/** A marker colour (compared by identity) that the cell renderer replaces with DEFAULT_ALIGN where the cell has a value. */
	public static final ThemeColor SPECIAL_ALIGN = ColorPalette.paletteFromIndex(0);

	/** The colour of a missing value. */
	public static final ThemeColor MISSING = ColorPalette.fromColor(Color.lightGray);

	/** The neutral colour of an unchecked check box. */
	public static final ThemeColor CENTER = ColorPalette.fromColor(Color.gray);

	/** The colour of the check box of a slider that is in use. */
	public static final ThemeColor activeStyle = DEFAULT;

	/** The unchecked colour of the check box of a slider that is not in use. */
	public static final ThemeColor inactiveStyle = MISSING;

	/**
	 * The grey of the handles and bar of a slider that is not in use. Its class gives colours by hue, saturation
	 * and brightness ({@link ThemeColor#fromHsb}).
	 */
	public static final ThemeColor HsbColor = ColorPalette.fromColor(ThemeColor.fromHsb(0f, 0f, 0.6f));

	private Alignment() {
	}
}
