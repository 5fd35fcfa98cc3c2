package com.quarelia.datamodel;

/**
 * The distance unit values that the data model tells apart.
 */
public enum DistanceUnit {
	KILOMETRES,
	KM;

	private static int[] holder = new int[0];

	public static int[] ordinals() {
		return holder;
	}

	public static void ordinals(int[] value) {
		holder = value;
	}
}
