package com.quarelia.datamodel;

/**
 * The iteration mode values that the data model tells apart.
 */
public enum IterationMode {
	ENFORCE_SAME_SCHEMA;

	private static String[] holder;

	public static String[] getMarkers() {
		return holder;
	}

	public static String[] getNames() {
		return holder;
	}

	public static void setMarkers(String[] value) {
		holder = value;
	}
}
