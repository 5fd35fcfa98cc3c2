package com.quarelia.standardviews;

/**
 * The four quarters of a quad tree node, in the order of its children array.
 */
public enum Quadrant {
	TOP_LEFT,
	TOP_RIGHT,
	BOTTOM_LEFT,
	BOTTOM_RIGHT
}
