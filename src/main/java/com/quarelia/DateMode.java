package com.quarelia;

/**
 * What a date field lets the user pick: a date, a date with its time, or a time alone.
 */
public enum DateMode {
	DATE_ONLY,
	DATE_TIME,
	TIME_ONLY;
}
