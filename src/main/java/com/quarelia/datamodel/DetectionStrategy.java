package com.quarelia.datamodel;

/**
 * How a change of the data of a database table is detected ({@link DbTableDataChangeDetectionOptions}): by its
 * record count, or by the result of a query that the user gives.
 */
public enum DetectionStrategy {
	RECORD_COUNT,
	CUSTOM_QUERY
}
