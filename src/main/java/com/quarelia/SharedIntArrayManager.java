package com.quarelia;

/**
 * The shared run-time markers that the basket analysis options test while they hash and copy: none until a caller sets
 * them.
 */
public final class SharedIntArrayManager {

	private static volatile int[] array;

	private SharedIntArrayManager() {
	}

	/** The markers, or null where none are set. */
	public static int[] begin() {
		return array;
	}

	public static void setArray(int[] array) {
		SharedIntArrayManager.array = array;
	}
}
