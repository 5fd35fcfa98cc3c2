package com.quarelia.standardviews;

import com.quarelia.util.SortableName;

/**
 * The coordinates of a map tile as they stand in a tile layer's URL template: the names that
 * {@link ViewKeySet} fills with a tile's column, row and zoom level.
 */
public enum TileKey {

	X(ViewKeySet.xKey),
	Y(ViewKeySet.yKey),
	Z(ViewKeySet.zKey);

	private final SortableName key;

	TileKey(SortableName key) {
		this.key = key;
	}

	/** The name of the coordinate in the URL template. */
	public String getName() {
		return key.getText();
	}
}
