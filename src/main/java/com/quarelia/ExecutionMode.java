package com.quarelia;

/**
 * How a script is run in an embedded browser: without waiting for it, waiting
 * for its result where the browser allows, or always waiting for its result.
 */
public enum ExecutionMode {
	ASYNC,
	SYNC_PREFERRED,
	SYNC_REQUIRED;


	/** The shared marker that the callers read; 0 until set. */
	public static int current() {
		// nothing in this program sets this flag: it reads as unset
		return 0;
	}
}
