package com.quarelia.datamodel;

/**
 * The kind of an annotation shape drawn on the workflow canvas.
 */
public enum ShapeType {
	RECTANGLE,
	NOTE,
	ELLIPSE,
	TEXT,
	BUBBLE,
	LINE,
	ARROW,
	THIN_ARROW;

	private static String[] names;

	public static String[] getNames() {
		return names;
	}

	public static void setNames(String[] newNames) {
		names = newNames;
	}
}
