package com.quarelia.standardviews.common;

/**
 * The side of a standard view that its content is aligned to; a tree laid out
 * from the left is aligned left, a radial or free layout is centred.
 */
public enum Alignment {
	CENTER,
	LEFT,
	RIGHT,
	TOP,
	BOTTOM
}
