package com.quarelia;

/**
 * The status of an item of a model's response, such as a function call.
 */
public enum ItemStatus2 {
	IN_PROGRESS,
	COMPLETED,
	INCOMPLETE;
}
