/*
 * Holds a table from JobState ordinals to fixed numbers 1 to 6 for six states; states not listed
 * keep 0.
 */
package com.quarelia.entity;

import com.quarelia.resman.JobState;

class TaskStatusMapping {
	static final int[] ordinalMap;

	static {
		ordinalMap = new int[JobState.values().length];
		// Each entry has its own try, so a constant missing at runtime, raising NoSuchFieldError,
		// leaves the other entries set.
		try {
			ordinalMap[JobState.RUNNING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[JobState.BLOCKED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[JobState.CANCELLED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[JobState.FAILED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[JobState.FINISHED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[JobState.QUEUED.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}

	}
}
