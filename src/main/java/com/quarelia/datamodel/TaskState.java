package com.quarelia.datamodel;

/**
 * The states of a task (the switch of {@link TaskStateMap}): made, open, and the three ends it can come to. Only the
 * states that the tree names are here.
 */
public enum TaskState {
	CREATED,
	OPEN,
	COMMITTED,
	CANCELLED,
	ERROR
}
