package com.quarelia.datamodel;

/**
 * The state of the job that runs a workflow.
 */
public enum JobState {
	IDLE,
	QUEUED,
	BLOCKED,
	RUNNING,
	FINISHED,
	CANCELLED,
	FAILED
}
