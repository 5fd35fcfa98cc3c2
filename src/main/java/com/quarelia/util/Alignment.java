package com.quarelia.util;

import java.awt.Color;

/**
 * The shared theme colours that nodes, cells and check boxes fall back on: the default colour of a value
 * (the first colour of the default palette), the colour of a missing value, the unchecked colour of a check
 * box, and the marker that a cell renderer swaps for the default colour.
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

	private Alignment() {
	}

	/** Colours given by hue, saturation and brightness. */
	public static final class HsbColor {

		private HsbColor() {
		}

		public static Color fromHsb(final float hue, final float saturation, final float brightness) {
			return Color.getHSBColor(hue, saturation, brightness);
		}
	}
}
