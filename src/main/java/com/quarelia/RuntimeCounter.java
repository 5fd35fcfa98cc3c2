package com.quarelia;

/**
 * A run-wide counter that marker checks read and bump.
 */
public class RuntimeCounter {

	private static volatile int count;

	public static int get() {
		return count;
	}

	public static void set(int value) {
		count = value;
	}
}
