package com.quarelia.datamodel;

/**
 * Holds a shared array of ints that the classes of the data model read while they run and set
 * while they load. It holds an empty array until one is set.
 */
public final class IntArrayHolder {

	private static int[] values = new int[0];

	private IntArrayHolder() {
	}

	public static int[] get() {
		return values;
	}

	public static void set(final int[] value) {
		values = value;
	}
}
