package com.quarelia.ent.scheduler;

/**
 * Works out which task of a scheduler configuration runs next, and when.
 */
final class ScheduleCalculator {

	private ScheduleCalculator() {
	}

	/**
	 * When the first of the tasks runs next, or {@link Long#MAX_VALUE} where none does.
	 */
	static long getNextRunTime(SchedulerConfig config) {
		long next = Long.MAX_VALUE;
		for (Task task : config.getTasks()) {
			next = Math.min(next, task.getNextRunTime());
		}
		return next;
	}

	/**
	 * The task that is due at the given time (the first by name where several are), or null.
	 */
	static Task takeTask(SchedulerConfig config, long at) {
		Task found = null;
		for (Task task : config.getTasks()) {
			if (task.getNextRunTime() == at && (found == null || task.compareTo(found) < 0)) {
				found = task;
			}
		}
		return found;
	}
}
