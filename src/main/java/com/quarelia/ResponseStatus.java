package com.quarelia;

/**
 * The state of a response, or of an item in one, as a model service reports it.
 */
public enum ResponseStatus {
	QUEUED,
	IN_PROGRESS,
	COMPLETED,
	INCOMPLETE,
	FAILED,
	CANCELLED;
}
