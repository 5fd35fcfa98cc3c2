package com.quarelia.datamodel;

/**
 * The file type filter values that the data model tells apart.
 */
public enum FileTypeFilter {
	ALL,
	CUSTOM,
	IMAGES;

	private static int[] holder;

	public static int[] getCodes() {
		return holder;
	}

	public static int[] getMarkers() {
		return holder;
	}
}
