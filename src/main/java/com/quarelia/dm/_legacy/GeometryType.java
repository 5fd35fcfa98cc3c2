package com.quarelia.dm._legacy;

/**
 * The GeoJSON geometry types that a JSON overlay ({@link OverlayJsonParser}) can hold, under their GeoJSON names.
 * Not {@link com.quarelia.GeometryType}, the kinds of map features that a setting offers.
 */
enum GeometryType {
	Point(1),
	MultiPoint(2),
	LineString(2),
	MultiLineString(3);

	/** How deep the coordinate arrays of a geometry of this type are nested. */
	private final int level;

	GeometryType(final int level) {
		this.level = level;
	}

	/** The name of the type in a GeoJSON document. */
	String getJsonName() {
		return name();
	}

	int getLevel() {
		return level;
	}
}
