package com.quarelia.standardviews;

import com.quarelia.NodeProperty;

/**
 * The settings kept on a tile's node: its type as text (TileTypeTextProvider reads it for the tiles of the
 * catalog's tile type).
 */
public final class TileConstants {

	public static final NodeProperty<String> TILE_TYPE = new NodeProperty<String>("tile_type", null, 4, null);

	private TileConstants() {
	}
}
