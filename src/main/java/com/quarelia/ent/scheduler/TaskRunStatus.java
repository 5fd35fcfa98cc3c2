package com.quarelia.ent.scheduler;

/**
 * How a run of a scheduler task ended; written as the result of its {@link TaskRecord}.
 */
public enum TaskRunStatus {
	SUCCESS,
	FAILED
}
