package com.quarelia;

/**
 * The kinds of geometry of map features; a setting offers them as choices (shown by name).
 */
public enum GeometryType implements DisplayItem {
	POINT,
	MULTIPOINT,
	LINE,
	POLYLINE,
	AREA,
	POLYGON
}
