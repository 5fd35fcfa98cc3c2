package com.quarelia;

/**
 * How a script is run in an embedded browser: without waiting for it, waiting
 * for its result where the browser allows, or always waiting for its result.
 */
public enum ExecutionMode {
	ASYNC,
	SYNC_PREFERRED,
	SYNC_REQUIRED;

	private static int current;

	/** The shared marker that the callers read; 0 until set. */
	public static int current() {
		return current;
	}
}
