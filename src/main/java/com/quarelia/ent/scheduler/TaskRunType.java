package com.quarelia.ent.scheduler;

/**
 * What started a run of a scheduler task; written as the kind of its {@link TaskRecord}.
 */
public enum TaskRunType {
	SCHEDULER_API,
	SCHEDULED
}
