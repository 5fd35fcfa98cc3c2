package com.quarelia.dm._legacy;

/**
 * The shared state flag that the name pairs consult when they are made.
 */
final class PairState {

	private static boolean ready = true;

	private PairState() {
	}

	static boolean isReady() {
		return ready;
	}

	static void setReady(boolean value) {
		ready = value;
	}
}
