package com.quarelia.standardviews;

import com.quarelia.util.SortableName;

/**
 * The choices that a tile view's settings ({@link TileSettings}) start from.
 */
public final class TileDefaults {

	/** The label measure that shows no label on the tiles (TileOptionsRenderer then adds no label measure). */
	public static final SortableName NO_LABEL = SortableName.of("tile.noLabel");

	private TileDefaults() {
	}
}
