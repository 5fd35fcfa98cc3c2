/*
 * Recolours a three-float colour array: apply replaces the first two entries with the stored
 * colour's hue and saturation and scales the third by its brightness. describe and toString both
 * return the prefix followed by the colour.
 */
package com.quarelia.util;

import java.awt.Color;

public class HsbColorAdjuster implements Transformable {

	public HsbColorAdjuster(Color c) {
		this.color = new HsbColor(c);
	}

	private final HsbColor color;

	/* (non-Javadoc)
	 * @see com.quarelia.util.Transformable#apply(float[])
	 */
	@Override
	public void apply(float[] c) {
		c[0] = color.hue;
		c[1] = color.saturation;
		// Scaling keeps the input's relative brightness: with brightness 0.5, an input of 0.8
		// becomes 0.4.
		c[2] *= color.brightness;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.util.Transformable#describe()
	 */
	@Override
	public String describe() {
		return prefix + color;
	}

	@Override
	public String toString() {
		return describe();
	}

	private static final String	prefix	;
	// Decodes the packed prefix string.
	static {
		final char[] charArr = "".toCharArray();
		final int[] mask = { 74, 42, 83, 35, 23, 11, 116 };
		for (int i = 0; i < charArr.length; i++)
			charArr[i] ^= (char) (43 ^ mask[i % 7]);
		prefix = new String(charArr).intern();
	}
}
