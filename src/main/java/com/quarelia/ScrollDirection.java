package com.quarelia;

/**
 * The direction in which a drag or kinetic scroll moves the view.
 */
public enum ScrollDirection {
	NONE,
	VERTICAL_UP,
	VERTICAL_DOWN,
	HORIZONTAL_LEFT,
	HORIZONTAL_RIGHT
}
