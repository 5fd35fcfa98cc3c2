package com.quarelia.dm._legacy;

/**
 * Holds the shared counters that the legacy beans of this package read while they hash (see {@link DataFeed}); none
 * until set.
 */
public class CounterState {

	private static int[] counters;

	public static int[] counters() {
		return counters;
	}

	public static void setCounters(int[] values) {
		counters = values;
	}
}
