package com.quarelia.util;

/**
 * Holds the marker flag that {@link BatchRunner} reads: while it is not zero, every queued task runs and the
 * messages of all queued batches are joined.
 */
final class TaskMode {

	private static int value = 1;

	private TaskMode() {
	}

	static int value() {
		return value;
	}
}
