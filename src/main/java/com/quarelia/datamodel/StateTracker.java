package com.quarelia.datamodel;

/** Holds the state array that {@link PartitioningOptions} reads and sets when there is no bean registry. */
final class StateTracker {

	private static int[] state;

	private StateTracker() {
	}

	static int[] getState() {
		return state;
	}

	static void setState(int[] value) {
		state = value;
	}
}
