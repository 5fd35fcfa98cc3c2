package com.quarelia;

/**
 * How a script is run in an embedded browser: without waiting for it, waiting
 * for its result where the browser allows, or always waiting for its result.
 */
public enum ExecutionMode {
	ASYNC,
	SYNC_PREFERRED,
	SYNC_REQUIRED
}
