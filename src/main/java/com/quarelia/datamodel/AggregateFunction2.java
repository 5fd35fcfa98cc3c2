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
	UNIQUE_VALUE_COUNT,
	// the accumulation schemes that the output columns of an aggregation (ColumnSpec) compute
	COUNT,
	AVG,
	ABSAVG,
	FLUIDITY,
	ENERGY,
	SORTED_ESTIMATE,
	SORTED_LOW,
	SORTED_HIGH,
	MIN,
	MAX,
	FIRST,
	FAST_SUM,
	UNIQUE,
	UNIQUE_WITH_NONE,
	SORTED_UNIQUES
}
