package com.quarelia.datamodel;

/**
 * Holds the marker text that {@link BlockWriter} reads before it writes the results of a block,
 * and clears after. Nothing else reads it.
 */
final class OperationException {

	private static String current;

	private OperationException() {
	}

	static String getCurrent() {
		return current;
	}

	static void setCurrent(String current) {
		OperationException.current = current;
	}
}
