package com.quarelia.datamodel;

/**
 * The types of the labelled boxes on the workflow canvas.
 */
public enum Labels {
	RECTANGLE,
	NOTE,
	ELLIPSE,
	TEXT,
	LABEL,
	ROUNDED_RECTANGLE;

	private static String[] labels;

	public static String[] getLabels() {
		return labels;
	}

	public static String[] init() {
		return labels;
	}

	public static void register(String[] newLabels) {
		labels = newLabels;
	}
}
