/*
 * A java.awt.Color that copies another color's ARGB value, alpha included, and carries an integer
 * index.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.Color;

public class IndexedColor extends Color {

	public final int index;

	public IndexedColor(Color color, int index) {
		super(color.getRGB(), true);
		this.index = index;
	}

}
