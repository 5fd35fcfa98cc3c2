package com.quarelia;

/**
 * Holds one shared array of state flags, read and replaced by the classes that use it.
 */
public final class ControlState {

	private static int[] state;

	private ControlState() {
	}

	public static int[] get() {
		return state;
	}

	public static void set(int[] value) {
		state = value;
	}
}
