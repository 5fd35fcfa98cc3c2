package com.quarelia;

/**
 * The order in which tiles fill a grid.
 */
public enum TileOrder {
	ACROSS_THEN_DOWN,
	DOWN_THEN_ACROSS
}
