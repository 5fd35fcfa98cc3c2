package com.quarelia.datamodel;

/**
 * The aggregate function values that the data model tells apart.
 */
public enum AggregateFunction2 {
	EMPTY_COUNT,
	FIRST_NON_EMPTY_VALUE,
	FIRST_VALUE,
	LAST_NON_EMPTY_VALUE,
	LAST_VALUE,
	MAXIMUM,
	MEAN,
	MINIMUM,
	NON_EMPTY_COUNT,
	RECORD_COUNT,
	SINGLETON_VALUE,
	STANDARD_DEVIATION,
	SUM,
	UNIQUE_VALUE_COUNT
}
