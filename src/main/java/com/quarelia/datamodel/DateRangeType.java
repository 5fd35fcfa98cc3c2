package com.quarelia.datamodel;

/**
 * The date range type values that the data model tells apart.
 */
public enum DateRangeType {
	FIXED_RANGE,
	SINGLE_DAY,
	TIMEFRAME
}
