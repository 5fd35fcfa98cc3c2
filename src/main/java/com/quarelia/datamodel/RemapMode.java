package com.quarelia.datamodel;

/**
 * The remap mode values that the data model tells apart.
 */
public enum RemapMode {
	ENABLED,
	NONE,
	SIMULATION;

	private static int[] holder;

	public static int[] enter() {
		return holder;
	}

	public static void report(int[] value) {
		holder = value;
	}
}
