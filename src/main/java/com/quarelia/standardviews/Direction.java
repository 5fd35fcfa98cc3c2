package com.quarelia.standardviews;

/**
 * The direction that a map navigator button pans the map in, and that its arrow icon points to.
 */
public enum Direction {
	UP,
	DOWN,
	LEFT,
	RIGHT
}
