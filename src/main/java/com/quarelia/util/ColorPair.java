/*
 * Holds two colors as a value key; two pairs are equal when both colors match in order, and the
 * hash folds each color's hash into a seed of 23.
 */
package com.quarelia.util;

import java.awt.Color;

class ColorPair {
	final Color first;
	final Color second;

	ColorPair(Color first, Color second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object obj) {
		final ColorPair that = (ColorPair) obj;
		return this.first.equals(that.first) && this.second.equals(that.second);
	}

	@Override
	public int hashCode() {
		return HashUtil.hashInt(HashUtil.hashInt(23, this.first.hashCode()), this.second.hashCode());
	}
}
