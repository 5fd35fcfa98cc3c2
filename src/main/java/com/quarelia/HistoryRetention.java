package com.quarelia;

/**
 * How long history is kept before it is deleted.
 */
public enum HistoryRetention {
	NEVER,
	DAY,
	WEEK,
	MONTH,
	YEAR
}
