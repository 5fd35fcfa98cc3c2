package com.quarelia.dm._legacy;

/**
 * A point as it is sent to the isochrone service: the label that the request and its answer know it by, its
 * coordinates and the overlay id of the row it came from.
 */
class ShapeEntry {
	final String label;
	final double x, y;
	final Object overlayId;

	ShapeEntry(String label, Coordinate2 geometry) {
		this.label = label;
		this.x = geometry.coordX;
		this.y = geometry.coordY;
		this.overlayId = geometry.payload;
	}
}
