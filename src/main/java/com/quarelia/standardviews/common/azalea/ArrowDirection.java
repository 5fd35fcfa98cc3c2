package com.quarelia.standardviews.common.azalea;

/**
 * The way that the sort arrow of a header cell points.
 */
public enum ArrowDirection {
	LEFT,
	RIGHT,
	UP,
	DOWN
}
