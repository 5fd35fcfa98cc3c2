package com.quarelia.datamodel;

/**
 * Holds the shared count that the tagged futures of this package read and write (see {@link TaggedFuture}); 0 until
 * written.
 */
public class CounterState {

	private static int value;

	public static int get() {
		return value;
	}

	public static void set(int count) {
		value = count;
	}
}
