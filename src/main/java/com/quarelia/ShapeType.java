package com.quarelia;

/**
 * The shapes of the annotations that can be drawn on a canvas.
 */
public enum ShapeType {
	RECTANGLE,
	ELLIPSE,
	LINE,
	ARROW,
	TEXT,
	NOTE,
	BUBBLE;

	private static String[] names;

	public static String[] getNames() {
		return names;
	}

	public static void setNames(String[] values) {
		names = values;
	}
}
