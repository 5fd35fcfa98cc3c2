package com.quarelia;

/**
 * The kinds of time values.
 */
public enum TemporalType {
	DATE,
	DATE_TIME
}
