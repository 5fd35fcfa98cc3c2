package com.quarelia.standardviews.common;

/**
 * What a drag of the shape tool does: nothing yet, move the shape, or draw a new one.
 */
public enum DragMode {
	DEFAULT,
	MOVE,
	SHAPE
}
