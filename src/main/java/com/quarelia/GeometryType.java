package com.quarelia;

/**
 * The kinds of geometry of map features.
 */
public enum GeometryType {
	POINT,
	MULTIPOINT,
	LINE,
	POLYLINE,
	AREA,
	POLYGON
}
