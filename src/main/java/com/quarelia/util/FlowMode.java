package com.quarelia.util;

/**
 * Holds the shared mode that the generated checks of the ranges read and set (see {@link Range}); 0 until set.
 */
public class FlowMode {

	private static int value;

	public static int value() {
		return value;
	}

	public static void set(int mode) {
		value = mode;
	}
}
