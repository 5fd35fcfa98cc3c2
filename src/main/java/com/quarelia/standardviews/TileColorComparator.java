package com.quarelia.standardviews;

import java.util.Comparator;

/**
 * Orders the tiles ({@link LayoutCell}) of a {@link TileActionNamed} mosaic from dark to light by the colour of the
 * image under them, as {@link ItemColorComparator} orders the items.
 */
class TileColorComparator implements Comparator {

	@Override
	public int compare(final Object first, final Object second) {
		return TileActionNamed.brightnessDifference(((LayoutCell) second).color, ((LayoutCell) first).color);
	}
}
