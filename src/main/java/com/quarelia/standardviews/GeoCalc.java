package com.quarelia.standardviews;

import com.quarelia.util.GeoUtils;

import java.awt.geom.Point2D;

/**
 * Great-circle distances and destinations on the earth, for points given as longitude (x) and latitude (y) in
 * degrees: the distance tool ({@link DistanceMeasureTool}) measures with them and draws the circle of points at the
 * measured distance. The earth is the sphere of {@link GeoUtils#distanceKm}.
 */
final class GeoCalc {

	/** The radius of the sphere, in metres (GeoUtils' radius of 6366.707 km). */
	private static final double EARTH_RADIUS_METRES = 6366707.0;

	private GeoCalc() {
	}

	/** The distance in metres between the two points. */
	static double distance(double longitude1, double latitude1, double longitude2, double latitude2) {
		return GeoUtils.distanceKm(latitude1, longitude1, latitude2, longitude2) * 1000.0;
	}

	/** The point reached from the given point going the distance (metres) on the bearing (degrees clockwise from north). */
	static Point2D.Double destination(double longitude, double latitude, double bearing, double distance) {
		final double angle = distance / EARTH_RADIUS_METRES;
		final double heading = Math.toRadians(bearing);
		final double lat1 = Math.toRadians(latitude);
		final double lon1 = Math.toRadians(longitude);
		final double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angle) + Math.cos(lat1) * Math.sin(angle) * Math.cos(heading));
		final double lon2 = lon1 + Math.atan2(Math.sin(heading) * Math.sin(angle) * Math.cos(lat1), Math.cos(angle) - Math.sin(lat1) * Math.sin(lat2));
		return new Point2D.Double(Math.toDegrees(lon2), Math.toDegrees(lat2));
	}
}
