package com.quarelia.entity;

/**
 * The state of a job: of a workflow run as the workflow API reports it (blocked, completed), and of a job that the
 * job manager runs (succeeded).
 */
public enum JobStatus {
	QUEUED,
	RUNNING,
	BLOCKED,
	COMPLETED,
	SUCCEEDED,
	FAILED,
	CANCELLED
}
