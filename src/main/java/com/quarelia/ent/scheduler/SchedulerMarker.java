package com.quarelia.ent.scheduler;

/**
 * The marker of the scheduler's current pass over its tasks.
 */
final class SchedulerMarker {

	private static final String CURRENT = SchedulerMarker.class.getName();

	private SchedulerMarker() {
	}

	static String current() {
		return CURRENT;
	}
}
