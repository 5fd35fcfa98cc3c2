package com.quarelia;

/**
 * The shared run-time counter that the one-way ANOVA options read while they hash and copy, and count up on a copy
 * made while no bean registry is installed. It starts at 0.
 */
public final class StaticCounter {

	private static volatile int value;

	private StaticCounter() {
	}

	public static int getValue() {
		return value;
	}

	public static void setValue(int value) {
		StaticCounter.value = value;
	}
}
