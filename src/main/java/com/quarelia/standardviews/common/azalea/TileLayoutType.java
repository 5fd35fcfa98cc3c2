package com.quarelia.standardviews.common.azalea;

/**
 * How a bar view lays out its tiles: in a square grid, in a column or in a row.
 */
public enum TileLayoutType {
	SQUARE,
	VERTICAL,
	HORIZONTAL
}
