package com.quarelia.ent.scheduler;

import com.quarelia.util.ActivityLog;

/**
 * The context that the scheduler's log records name: the activity log of the scope that the logging thread is in,
 * as datamodel.Logging records it.
 */
public final class SchedulerLogSource {

	private SchedulerLogSource() {
	}

	/** The activity log of the current thread's scope, or null where none is open. */
	public static ActivityLog get() {
		return ActivityLog.current();
	}
}
