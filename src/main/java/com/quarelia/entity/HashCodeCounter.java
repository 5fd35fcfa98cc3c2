package com.quarelia.entity;

/**
 * The shared counter that CreateNewProjectTemplateResponse.hashCode reads and bumps.
 */
final class HashCodeCounter {

	private static int counter;

	private HashCodeCounter() {
	}

	static int get() {
		return counter;
	}

	static void set(int value) {
		counter = value;
	}
}
