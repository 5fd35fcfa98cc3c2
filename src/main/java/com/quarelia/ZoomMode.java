package com.quarelia;

/**
 * How a map zooms: to all of its data or to the data that the filters leave.
 */
public enum ZoomMode {
	FIT_ALL_DATA,
	FIT_FILTERED_DATA;

	private static String[] names;

	public static String[] names() {
		return names;
	}

	/** Starts the reading of map options. */
	public static void init() {
		names = null;
	}

	/** Ends the reading of map options. */
	public static void endInit(String[] values) {
		names = values;
	}
}
