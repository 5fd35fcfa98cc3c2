package com.quarelia.datamodel;

/**
 * The file selection mode values that the data model tells apart.
 */
public enum FileSelectionMode {
	RELATIVE_PATH;

	private static String[] holder;

	public static String[] getStrings() {
		return holder;
	}

	public static void setStrings(String[] value) {
		holder = value;
	}
}
