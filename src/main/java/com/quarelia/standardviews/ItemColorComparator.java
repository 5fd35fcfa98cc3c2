package com.quarelia.standardviews;

import java.util.Comparator;

/**
 * Orders the items of a {@link TileActionNamed} mosaic from dark to light by their colour
 * ({@link TileActionNamed#colorOf(StandardView)}), as {@link TileColorComparator} orders the tiles, so that each item
 * goes to the tile of its brightness.
 */
class ItemColorComparator implements Comparator {

	@Override
	public int compare(final Object first, final Object second) {
		return TileActionNamed.brightnessDifference(TileActionNamed.colorOf((StandardView) second),
				TileActionNamed.colorOf((StandardView) first));
	}
}
