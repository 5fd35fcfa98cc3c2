package com.quarelia.util;

/**
 * Holds a shared array of ints that the streams of this package read while they run and set as they go. It holds an
 * empty array until one is set.
 */
final class IntArrayHolder {

	private static int[] sharedInts = new int[0];

	private IntArrayHolder() {
	}

	static int[] getSharedInts() {
		return sharedInts;
	}

	static void setSharedInts(final int[] value) {
		sharedInts = value;
	}
}
