package com.quarelia.datamodel;

import java.util.Comparator;

/**
 * Orders geographic points along one axis of their cartesian position; {@link GeoPoint#comparatorFor(int)}
 * takes the comparator of the axis at the given depth (x, y, z).
 */
enum GeoComparator implements Comparator<GeoPoint> {
	X,
	Y,
	Z;

	@Override
	public int compare(final GeoPoint a, final GeoPoint b) {
		return Double.compare(a.cartesian[ordinal()], b.cartesian[ordinal()]);
	}
}
