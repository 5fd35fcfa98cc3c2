package com.quarelia;

import java.awt.geom.Point2D;

/**
 * The projection of the map views' points: longitude and latitude in degrees to Mercator x/y
 * (see {@link GeoUtils#mercatorProject(double, double)}).
 */
public final class MapProjection {

	private MapProjection() {
	}

	/** The Mercator x/y of the point at the longitude and latitude (degrees). */
	public static Point2D mercatorProject(double lon, double lat) {
		return GeoUtils.mercatorProject(lon, lat);
	}
}
