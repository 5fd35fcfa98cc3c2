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
	POLYGON,
	/** The overlay kinds that a view overlay's data also takes (StandardView2, OverlayColumnsPanel). */
	SPHERE,
	SVG,
	IMAGE,
	GeoJSON;

	/** The identifier of the kind by which a check names it (ErrorValue shows it beside the name): its constant's name. */
	public String getCheckId() {
		return name();
	}
}
