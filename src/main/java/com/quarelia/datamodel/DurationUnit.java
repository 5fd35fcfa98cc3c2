package com.quarelia.datamodel;

/**
 * The duration unit values that the data model tells apart.
 */
public enum DurationUnit {
	DAY,
	HOUR,
	MINUTE,
	MONTH,
	SECOND,
	WEEK,
	YEAR
}
