package com.quarelia.datamodel;

/**
 * The missing field action values that the data model tells apart.
 */
public enum MissingFieldAction {
	FAIL,
	WARNING;

	private static int[] holder;

	public static void bootstrapTable(int[] value) {
		holder = value;
	}

	public static int[] ordinalTable() {
		return holder;
	}
}
