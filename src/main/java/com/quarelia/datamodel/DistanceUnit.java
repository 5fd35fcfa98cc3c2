package com.quarelia.datamodel;

/**
 * The distance unit values that the data model tells apart.
 */
public enum DistanceUnit {
	KILOMETRES,
	KM;

	private static int[] holder;

	public static void ordinals(int[] value) {
		holder = value;
	}
}
