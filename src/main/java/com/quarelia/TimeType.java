package com.quarelia;

/**
 * The kinds of time values.
 */
public enum TimeType {
	INSTANCE
}
