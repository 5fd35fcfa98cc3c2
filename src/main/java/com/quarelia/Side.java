package com.quarelia;

/** The end of a range slider whose label is being edited: the low (left) or the high (right) value. */
enum Side {
	LEFT,
	RIGHT
}
