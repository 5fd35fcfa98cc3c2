package com.quarelia.datamodel;

/**
 * The read error handling values that the data model tells apart.
 */
public enum ReadErrorHandling {
	ERROR,
	WARNING;

	private static String[] holder;

	public static String[] getCheckKeys() {
		return holder;
	}

	public static void setCheckKeys(String[] value) {
		holder = value;
	}
}
