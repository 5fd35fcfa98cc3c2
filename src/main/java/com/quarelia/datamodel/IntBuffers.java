package com.quarelia.datamodel;

/**
 * Holds the shared flags that the generated guard checks of the JSON node matchers read ({@link JsonNodeMatcher}).
 */
final class IntBuffers {

	private static final int[] FLAGS = new int[0];

	private IntBuffers() {
	}

	static int[] flags() {
		return FLAGS;
	}
}
