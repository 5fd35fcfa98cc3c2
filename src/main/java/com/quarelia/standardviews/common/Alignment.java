package com.quarelia.standardviews.common;

import com.quarelia.util.ColorVariant;

import java.awt.Color;

/**
 * The side of a standard view that its content is aligned to; a tree laid out
 * from the left is aligned left, a radial or free layout is centred.
 * <p>
 * The colourings of the views also name under it the neutral shades that items without a colour of their own are
 * drawn in ({@link #DEFAULT}, {@link #NEUTRAL}).
 */
public enum Alignment {
	CENTER,
	LEFT,
	RIGHT,
	TOP,
	BOTTOM;

	/** The shades of the grey that items without a colour of their own are drawn in. */
	public static final Shades DEFAULT = new Shades(Color.GRAY);

	/** The shades that items without a value are drawn in: those of {@link #DEFAULT}. */
	public static final Shades NEUTRAL = DEFAULT;

	/**
	 * The shades of one colour (lighter towards 0, darker towards 1).
	 */
	public static final class Shades extends ColorVariant {

		public Shades(Color color) {
			super(color);
		}

		/** The shade at the position, as {@link #shade(float)}. */
		public Color getShade(float position) {
			return shade(position);
		}
	}
}
