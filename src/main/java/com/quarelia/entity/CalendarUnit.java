package com.quarelia.entity;

/**
 * The unit of time by which a recurrence of a task repeats.
 */
public enum CalendarUnit {
	YEAR,
	MONTH,
	WEEK_OF_YEAR,
	DAY_OF_YEAR,
	HOUR_OF_DAY,
	MINUTE,
	SECOND
}
