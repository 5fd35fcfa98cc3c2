package com.quarelia.entity;

import com.quarelia.bean.Bean;

/**
 * The state of a scheduler job as the API reports it ({@link SchedulerJob#status}); the states that
 * {@link JobManager} gives its jobs.
 */
public enum SchedulerJobStatus {
	QUEUED,
	RUNNING,
	SUCCEEDED,
	FAILED,
	CANCELLED;

	private static Bean[] beans;

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(Bean[] value) {
		beans = value;
	}
}
