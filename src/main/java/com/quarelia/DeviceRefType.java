package com.quarelia;

/**
 * The kinds of device references.
 */
public enum DeviceRefType {
	CHOICES,
	RANGE,
	RULES,
	SEARCH,
	QUERIES,
	TIME_FRAME,
	FIELD,
	VARIABLE,
	NAMED_GROUPING,
	NAMED_MEASURE,
	NAMED_FIELD,
	AUTO;
}
